/*
 * Callback a registry is handed on subscribe, receiving a ChildEvent.
 */
package com.brabelor.framework.api.distributed.registry;

/**
 *	<p>描述: 七象节点订阅监听</p>
 */
public interface NotifyListener {
	
	public void notify(ChildEvent childEvent);
	
}
