package com.brabelor.framework.api.cache.assist;

import com.brabelor.framework.api.cache.CacheRefreshInfo;

/**
 * update refreshes the local cache in full, while updateRemote acts on an MQ message for the nodes
 * it targets.
 */
public interface ICacheUpdateListener {

	/**
	 * 本地全量刷新缓存
	 * 
	 * @param info
	 *            自动刷新参数
	 */
	public void update(CacheRefreshInfo info);

	/**
	 * 根据MQ消息接收方集群特征信息获得的需要更新的节点，执行对应的刷新功能
	 * 
	 * @param info
	 *            MQ消息对象
	 */
	public void updateRemote(CacheRefreshInfo info);

	/**
	 * 相应监听器更新次数
	 */
	int incrementAndGetUpdateCount();

}
