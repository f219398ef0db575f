/*
 * Callback that applies one refresh message to its cache.
 */
package com.brabelor.framework.api.cache.redis;

public interface MyCacheRefreshInfoProcessor {
	/**
	 * 刷新指定缓存
	 * @param cacheRefreshInfo
	 */
	void process(MyCacheRefreshInfo cacheRefreshInfo);

}
