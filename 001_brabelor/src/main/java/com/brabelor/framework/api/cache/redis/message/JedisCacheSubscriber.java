/*
 * Redis pub/sub listener: each message received on a subscribed channel is first applied to the
 * local cache through CacheManager, then forwarded through a lazily created CachePublisher. A send
 * failure is only logged and does not undo the local update.
 */
package com.brabelor.framework.api.cache.redis.message;

import com.brabelor.framework.api.cache.CacheManager;
import com.brabelor.framework.api.cache.CachePublisher;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.msg.mq.MessageQueueException;

import redis.clients.jedis.JedisPubSub;

public class JedisCacheSubscriber extends JedisPubSub {
	private CachePublisher cachPublisher = null;

	Logger logger = LogManager.getLogger(this.getClass());

	@Override
	public void onMessage(String channel, String message) { // 收到消息会调用
		// 更新 本地缓存
		CacheManager.getInstance().updateFromSub(message);
		// TODO:是否需要将 消息反馈回MQ　，以刷新其它节点　有待商惟
		try {
			// 通过 MQ 来更新其它节点缓存
			if (null == cachPublisher) {
				// Created on the first message and reused for all later ones.
				cachPublisher = new CachePublisher();
			}
			cachPublisher.send(message);
		} catch (MessageQueueException e) {
			logger.log("Jedis 緩存接收出錯！", e);
		}
	}

}
