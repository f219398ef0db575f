package com.brabelor.framework.executor;

/**
 * Receives each LifecycleEvent fired to this listener.
 */
public interface LifecycleListener {

	/**
	 * Acknowledge the occurrence of the specified event.
	 * 
	 * @param event LifecycleEvent that has occurred
	 */
	public void lifecycleEvent(LifecycleEvent event);
}
