package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

/**
 * 数据变更分发者
 * 
 */
public class CachePublisher implements ICachePublisher {
	/**
	 * Replaced by a new publisher on the same topic when a send fails.
	 */
	private TopicPublisher publisher = null;

	public CachePublisher() throws MessageQueueException {
		this.publisher = new TopicPublisher(TopicNames.CACHE);
	}

	/**
	 * 消息发送至主题
	 * 
	 * @param cr 需要更新的缓存数据信息
	 * @throws MessageQueueException
	 */
	public void send(CacheRefreshInfo cr) throws MessageQueueException {
		send(JsonUtil.toString(cr));
	}

	/**
	 * 消息发送至主题
	 * 
	 * @param message 需要发送的消息
	 * @throws MessageQueueException
	 */
	public void send(String message) throws MessageQueueException {
		// One retry with a fresh publisher. If that also fails, both error messages are logged and
		// the retry's exception is rethrown.
		try {
			publisher.send(message);
		} catch (MessageQueueException ex) {
			try {
				this.publisher = new TopicPublisher(TopicNames.CACHE);
				publisher.send(message);
			} catch (Exception e) {
				Logger logger = LogManager.getLogger(getClass());
				logger.log(new StringBuilder("缓存刷新通知者创建失败：").append(ex.getMessage()).append(e.getMessage()).toString(), e);
				throw e;
			}
		}
	}
}
