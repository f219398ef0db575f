package com.brabelor.framework.api.distributed;

/**
 * 运行环境（环境模式）
 */
public enum Profile {
	/** 开发模式 */
	DEV,
	/** 生产模式（默认） */
	PROD
}
