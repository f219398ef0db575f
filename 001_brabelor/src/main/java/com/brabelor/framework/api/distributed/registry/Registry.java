/*
 * One type that combines every registry interface, plus re-registering nodes after the ZooKeeper
 * connection is lost.
 */
package com.brabelor.framework.api.distributed.registry;

import com.brabelor.framework.api.distributed.website.registry.WebSiteRegistry;

public interface Registry extends NodeRegistry, AppRegistry, ServiceRegistry, DeployConfigRegistry, PluginInfoRegistry , WebSiteRegistry {

	/**
	 * <p>描述: 与Zookeeper连接丢失后重新做服务节点注册</p>
	 */
	public void registerWhenLostZk();
	
}
