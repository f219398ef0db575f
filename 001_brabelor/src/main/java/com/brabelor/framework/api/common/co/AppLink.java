/*
 * Serializable bean with a fixed serialVersionUID and no fields of its own.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

/**
 * 应用链接（如数据集成、报表中心、XBRL 的 HTTP 链接）
 */
public class AppLink implements Serializable {

	private static final long serialVersionUID = 5174312209681452017L;

}
