/*
 * Turns a JSON refresh message back into MyCacheRefreshInfo and hands it to the processor
 * registered for its cache name. When no processor is registered for that name, it falls back to
 * DefaultCacheRefreshInfoProcessor.TEMPLATE. Processors live in one static map shared by all
 * callers. Registering again under the same name replaces the earlier processor.
 */
package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.cache.redis.impl.DefaultCacheRefreshInfoProcessor;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class RedisCacheSubscriber {
	private static Logger logger = LogManager.getLogger(RedisCacheSubscriber.class);
	private static Map<String,MyCacheRefreshInfoProcessor> cacheRefreshInfoProcessorMap=new HashMap<String, MyCacheRefreshInfoProcessor>();
	
	/**
	 * 处理收到的消息
	 * @param myCacheMsg
	 */
	public static void doMessage(String myCacheMsg) {
		// A null message, such as one from an empty queue, is ignored.
		if(myCacheMsg!=null){
			logger.debug("Start Process Redis Message:"+myCacheMsg);
			MyCacheRefreshInfo cacheRefreshInfo = JsonUtil.toBean(myCacheMsg, MyCacheRefreshInfo.class);
			MyCacheRefreshInfoProcessor cacheRefreshInfoProcessor = getCacheRefreshInfoProcessor(cacheRefreshInfo.getCacheName());
			// Exceptions from parsing or from the processor reach the caller; in RedisCacheThread
			// they end only that message's own thread.
			cacheRefreshInfoProcessor.process(cacheRefreshInfo);
			logger.debug("End Process Redis Message:"+myCacheMsg);
		}
	}
	
	/**
	 * 根据cacheName获得对应的刷新处理器
	 * @param cacheName
	 * @return
	 */
	private static MyCacheRefreshInfoProcessor getCacheRefreshInfoProcessor(String cacheName) {
		if(cacheRefreshInfoProcessorMap.containsKey(cacheName)) {
			return cacheRefreshInfoProcessorMap.get(cacheName);
		} else {
			return DefaultCacheRefreshInfoProcessor.TEMPLATE;
		}
	}

	/**
	 * 登记推送消息处理器
	 * @param cacheName
	 * @param cacheRefreshInfoProcessor
	 */
	public static void registerCacheRefreshInfoProcessor(String cacheName, MyCacheRefreshInfoProcessor cacheRefreshInfoProcessor) {
		cacheRefreshInfoProcessorMap.put(cacheName, cacheRefreshInfoProcessor);
	}
}
