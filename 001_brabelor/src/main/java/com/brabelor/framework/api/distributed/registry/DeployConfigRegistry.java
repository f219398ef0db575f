package com.brabelor.framework.api.distributed.registry;

import com.brabelor.deploy.pojo.FastDeployConfig;

import java.util.List;

/**
 *	<p>描述: 七象部署配置注册中心</p>
 */
public interface DeployConfigRegistry {
	
	/**
	 * <p>描述: 注册一个部署信息</p>
	 * @param deployInfo
	 */
	public boolean register(FastDeployConfig deployInfo);
	
	/**
	 * <p>描述: 取消注册一个部署信息</p>
	 * @param deployInfo
	 */
	public boolean unregister(FastDeployConfig deployInfo);
	
	/**
	 * <p>描述: 订阅某部署信息的最新变化</p>
	 * @param deployInfo
	 * @param listener
	 */
	public boolean subscribe(FastDeployConfig deployInfo,NotifyListener listener);
	
	/** 
	 * <p>描述: 取消订阅</p>
	 * @param deployInfo
	 * @param listener
	 */
	public boolean unsubscribe(FastDeployConfig deployInfo,NotifyListener listener);
	
	/**
	 * <p>描述: 查询所有的部署信息</p>
	 */
	public List<FastDeployConfig> queryAllDeployInfos();
	
	/**
	 * <p>描述: 查询部署信息</p>
	 * @param deployInfo
	 */
	public List<FastDeployConfig> query(final FastDeployConfig deployInfo);
	
	
}
