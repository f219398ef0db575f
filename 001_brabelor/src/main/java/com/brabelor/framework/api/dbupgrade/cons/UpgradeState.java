/*
 * Integer codes for database upgrade progress, rising from not started (0) through the structure
 * and data phases to finished (4).
 */
package com.brabelor.framework.api.dbupgrade.cons;

public interface UpgradeState
{

	/**
	 * 未开始
	 */
	public static final int UN_START = 0;

	/**
	 * 表结构升级开始
	 */
	public static final int STRUCT_STARTING = 1;

	/**
	 * 表结构升级完成
	 */
	public static final int STRUCT_FINISH = 2;

	/**
	 * 数据升级开始
	 */
	public static final int DATA_STARTING = 3;

	/**
	 * 升级完成
	 */
	public static final int FINISH = 4;
}
