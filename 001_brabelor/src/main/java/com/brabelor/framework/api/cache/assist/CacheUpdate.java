package com.brabelor.framework.api.cache.assist;

/**
 * 缓存更新方式
 * 
 */
public enum CacheUpdate {
	/**
	 * 按照时间戳的迭代方式更新
	 */
	TIMESTAMP,
	/**
	 * 按照ID值进行更新
	 */
	ID_UPD,
	/**
	 * 按照ID值进行删除
	 */
	ID_DEL,

	/**
	 * 全部刷新
	 */
	ALL,
	/**
	 * 不刷新
	 */
	NONE
}
