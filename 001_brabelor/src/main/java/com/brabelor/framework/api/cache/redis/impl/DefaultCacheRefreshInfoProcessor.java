/*
 * Fallback processor that does nothing but log a warning naming the cache and the operation it
 * skipped.
 */
package com.brabelor.framework.api.cache.redis.impl;

import com.brabelor.framework.api.cache.redis.MyCacheRefreshInfo;
import com.brabelor.framework.api.cache.redis.MyCacheRefreshInfoProcessor;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

/**
 * 默认的缓存刷新处理器：用于没有登记处理器的缓存名称，只记日志。
 */
public class DefaultCacheRefreshInfoProcessor implements MyCacheRefreshInfoProcessor {

	/**
	 * One shared instance that holds no state of its own, so every unregistered cache can reuse
	 * it.
	 */
	public static final DefaultCacheRefreshInfoProcessor TEMPLATE = new DefaultCacheRefreshInfoProcessor();

	private static Logger logger = LogManager.getLogger(DefaultCacheRefreshInfoProcessor.class);

	@Override
	public void process(MyCacheRefreshInfo cacheRefreshInfo) {
		// Reads the cache name and operation from the info, so a null info throws
		// NullPointerException here.
		logger.warn(new StringBuilder("缓存[").append(cacheRefreshInfo.getCacheName())
				.append("]未登记刷新处理器，忽略操作：").append(cacheRefreshInfo.getCacheOper()).toString());
	}
}
