/*
 * Wraps a TopicSubscriber on the CACHE topic with the given listener attached, turning any
 * creation error into a YssException; CacheManager builds one with itself as the listener.
 */
package com.brabelor.framework.api.cache;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

/**
 * 数据变更接收者
 * 
 */
class CacheSubscriber {
	private TopicSubscriber topicSubscriber = null;

	public CacheSubscriber(TopicListener listener) throws YssException {
		try {
			topicSubscriber = new TopicSubscriber(TopicNames.CACHE);
			topicSubscriber.setListener(listener);
		} catch (Exception ex) {
			throw new YssException("实例化缓存主题监听器出错。", ex);
		}
	}

}
