package com.brabelor.framework.api.distributed.registry;

import com.brabelor.framework.api.common.co.Application;

import java.util.List;

/**
 *	<p>描述: 七象应用注册中心</p>
 */
public interface AppRegistry {
	
	/**
	 * <p>描述: 注册一个APP</p>
	 * @param app
	 */
	public boolean register(Application app);
	
	/**
	 * <p>描述: 取消注册一个APP</p>
	 * @param app
	 */
	public boolean unregister(Application app);
	
	/**
	 * <p>描述: 订阅某APP的最新变化</p>
	 * @param app
	 * @param listener
	 */
	public boolean subscribe(Application app,NotifyListener listener);
	
	/** 
	 * <p>描述: 取消订阅</p>
	 * @param app
	 * @param listener
	 */
	public boolean unsubscribe(Application app,NotifyListener listener);
	
	/**
	 * <p>描述: 查询所有App</p>
	 */
	public List<Application> queryAllApps();
	
	/**
	 * <p>描述: 查询App</p>
	 * @param app
	 */
	public List<Application> query(final Application app);
	
	
}
