package com.brabelor.framework.api.distributed.registry;

import com.brabelor.framework.api.distributed.PluginInfo;

import java.util.List;

/**
 *	<p>描述: 七象插件注册中心</p>
 */
public interface PluginInfoRegistry {
	
	/**
	 * <p>描述: 注册一个插件信息</p>
	 * @param pluginInfo 插件信息
	 */
	public boolean register(PluginInfo pluginInfo);
	
	/**
	 * <p>描述: 取消注册一个插件信息</p>
	 * @param pluginInfo 插件信息
	 */
	public boolean unregister(PluginInfo pluginInfo);
	
	/**
	 * <p>描述: 订阅某插件信息的最新变化</p>
	 * @param pluginInfo 插件信息
	 * @param listener
	 */
	public boolean subscribe(PluginInfo pluginInfo,NotifyListener listener);
	
	/** 
	 * <p>描述: 取消订阅</p>
	 * @param pluginInfo 插件信息
	 * @param listener
	 */
	public boolean unsubscribe(PluginInfo pluginInfo,NotifyListener listener);
	
	/**
	 * <p>描述: 查询所有的插件信息</p>
	 * @return List<PluginInfo> PluginInfo对象列表
	 */
	public List<PluginInfo> queryAllPluginInfos();
	
	/**
	 * <p>描述: 查询插件信息</p>
	 * @return List<PluginInfo> PluginInfo对象列表
	 */
	public List<PluginInfo> query(final PluginInfo pluginInfo);
	
	
}
