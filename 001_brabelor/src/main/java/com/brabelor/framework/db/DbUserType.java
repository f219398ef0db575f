package com.brabelor.framework.db;

/**
 * 数据库连接类型
 */
public enum DbUserType {
	/**
	 * 业务库连接
	 */
	Business,
	
	/**
	 * 日志库连接
	 */
	Log;
}
