package com.brabelor.framework.api.distributed.registry;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.service.ServiceMap;

import java.util.List;

/**
 *	<p>描述: 七象服务注册中心</p>
 */
public interface ServiceRegistry {
	
	/**
	 * <p>描述: 注册一个服务</p>
	 * @param serviceMap ServiceMap信息
	 */
	public boolean register(ServiceMap serviceMap);
	
	/**
	 * <p>描述: 取消注册一个服务</p>
	 * @param serviceMap ServiceMap信息
	 */
	public boolean unregister(ServiceMap serviceMap);
	
	/**
	 * <p>描述: 订阅某服务的最新变化</p>
	 * @param serviceMap ServiceMap信息
	 * @param listener
	 */
	public boolean subscribe(ServiceMap serviceMap,NotifyListener listener);
	
	/**
	 * <p>描述: 查询所有的服务</p>
	 * @return List<ServiceMap> ServiceMap对象列表
	 */
	public List<ServiceMap> queryAllServiceMaps();
	
	/**
	 * <p>描述: 查询服务</p>
	 * @return List<ServiceMap> ServiceMap对象列表
	 */
	public List<ServiceMap> query(final ServiceMap serviceMap);
	
	/**
	 * <p>描述: 上线后移除服务被禁用的服务</p>
	 * @param app
	 */
	public boolean unregisterServiceInApp(Application app);
	
	
}
