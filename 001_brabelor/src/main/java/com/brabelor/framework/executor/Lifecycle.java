package com.brabelor.framework.executor;

/**
 * 有生命周期的组件：start 之后才能使用。
 */
public interface Lifecycle {

	/**
	 * 启动组件。
	 * 
	 * @throws LifecycleException 组件无法启动
	 */
	public void start() throws LifecycleException;

}
