/*
 * Announces a cache refresh by turning the message into JSON and appending it to the tail of the
 * shared Redis list. RedisCacheThread pops from the head, so messages leave the queue in the order
 * they were sent.
 */
package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.cache.redis.impl.RedisExecutor;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;

public class RedisCachePublisher {
	private static Logger logger = LogManager.getLogger(RedisCacheSubscriber.class);

	/**
	 * 缓存刷新通知
	 * @param cacheRefreshInfo
	 */
	public static void send(MyCacheRefreshInfo cacheRefreshInfo) {
		 String myCacheMsg =JsonUtil.toString(cacheRefreshInfo);
		 logger.debug("Start Send Redis Message:"+myCacheMsg);
		 RedisExecutor.getInstance().rpush(MyCacheRefreshInfo.QUEUE_NAME,myCacheMsg);
		 logger.debug("End Send Redis Message:"+myCacheMsg);
	}
}
