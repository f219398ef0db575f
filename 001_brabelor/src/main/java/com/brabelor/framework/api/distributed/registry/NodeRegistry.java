package com.brabelor.framework.api.distributed.registry;

import com.brabelor.framework.api.distributed.Node;

import java.util.List;

/**
 *	<p>描述: 七象节点注册中心</p>
 */
public interface NodeRegistry {
	
	/**
	 * <p>描述: 注册一个节点</p>
	 * @param node
	 */
	public boolean register(Node node);
	
	/**
	 * <p>描述: 取消注册一个节点</p>
	 * @param node
	 */
	public boolean unregister(Node node);
	
	/**
	 * <p>描述: 订阅某服务的最新节点变化</p>
	 * @param node
	 * @param listener
	 */
	public boolean subscribe(Node node,NotifyListener listener);
	
	/**
	 * <p>描述: 查询节点注册情况</p>
	 */
	public List<Node> queryAllNodes();
	
	/**
	 * <p>描述: 查询节点</p>
	 * @param node
	 */
	public List<Node> query(final Node node);
	
	
}
