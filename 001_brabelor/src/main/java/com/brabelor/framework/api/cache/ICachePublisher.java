package com.brabelor.framework.api.cache;

import com.brabelor.framework.msg.mq.MessageQueueException;

/**
 * 缓存刷新通知的发布服务接口，由服务工厂按接口创建实现（框架的 ServiceMap.xml 登记 CachePublisher）。
 */
public interface ICachePublisher {

	/**
	 * 发送缓存刷新通知
	 * 
	 * @param info 需要更新的缓存数据信息
	 */
	public void send(CacheRefreshInfo info) throws MessageQueueException;
}
