package com.brabelor.stubs.platform;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.PluginInfo;
import com.brabelor.framework.api.distributed.registry.NotifyListener;
import com.brabelor.framework.api.distributed.registry.Registry;
import com.brabelor.framework.api.service.ServiceMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 注册中心 Registry（替身）：厂商的注册中心产品原以 ZooKeeper 保存这些登记。应用启动停止、远程服务注册、
 * 统一部署送来的节点、应用、服务映射、部署配置、插件信息在此登记（内存中），查询成员答所登记的；
 * 应用按 代码@ip:端口、服务映射按其应用与接口、实现类区分，其余按各自的 equals，后登记的替换先前的。
 * 订阅、取消订阅与 registerWhenLostZk 框架不调用，不提供（答 false、不做事）。
 */
public class RegistryService implements Registry {

	/**
	 * 登记表为静态，与本组件其余替身相同
	 */
	static final Map<Node, Node> NODES = new ConcurrentHashMap<Node, Node>();

	static final Map<String, Application> APPS = new ConcurrentHashMap<String, Application>();

	static final Map<String, ServiceMap> SERVICE_MAPS = new ConcurrentHashMap<String, ServiceMap>();

	static final Map<FastDeployConfig, FastDeployConfig> DEPLOY_CONFIGS = new ConcurrentHashMap<FastDeployConfig, FastDeployConfig>();

	static final Map<PluginInfo, PluginInfo> PLUGIN_INFOS = new ConcurrentHashMap<PluginInfo, PluginInfo>();

	public boolean register(Node node) {
		NODES.put(node, node);
		return true;
	}

	public boolean unregister(Node node) {
		return NODES.remove(node) != null;
	}

	public List<Node> queryAllNodes() {
		return new ArrayList<Node>(NODES.values());
	}

	public List<Node> query(Node node) {
		return found(NODES.get(node));
	}

	public boolean register(Application app) {
		APPS.put(key(app), app);
		return true;
	}

	public boolean unregister(Application app) {
		return APPS.remove(key(app)) != null;
	}

	public List<Application> queryAllApps() {
		return new ArrayList<Application>(APPS.values());
	}

	public List<Application> query(Application app) {
		return found(APPS.get(key(app)));
	}

	public boolean register(ServiceMap serviceMap) {
		SERVICE_MAPS.put(key(serviceMap), serviceMap);
		return true;
	}

	public boolean unregister(ServiceMap serviceMap) {
		return SERVICE_MAPS.remove(key(serviceMap)) != null;
	}

	public List<ServiceMap> queryAllServiceMaps() {
		return new ArrayList<ServiceMap>(SERVICE_MAPS.values());
	}

	public List<ServiceMap> query(ServiceMap serviceMap) {
		return found(SERVICE_MAPS.get(key(serviceMap)));
	}

	/**
	 * 移除该应用登记的服务映射
	 */
	public boolean unregisterServiceInApp(Application app) {
		return SERVICE_MAPS.keySet().removeIf(held -> held.startsWith(key(app) + "/"));
	}

	public boolean register(FastDeployConfig deployInfo) {
		DEPLOY_CONFIGS.put(deployInfo, deployInfo);
		return true;
	}

	public boolean unregister(FastDeployConfig deployInfo) {
		return DEPLOY_CONFIGS.remove(deployInfo) != null;
	}

	public List<FastDeployConfig> queryAllDeployInfos() {
		return new ArrayList<FastDeployConfig>(DEPLOY_CONFIGS.values());
	}

	public List<FastDeployConfig> query(FastDeployConfig deployInfo) {
		return found(DEPLOY_CONFIGS.get(deployInfo));
	}

	public boolean register(PluginInfo pluginInfo) {
		PLUGIN_INFOS.put(pluginInfo, pluginInfo);
		return true;
	}

	public boolean unregister(PluginInfo pluginInfo) {
		return PLUGIN_INFOS.remove(pluginInfo) != null;
	}

	public List<PluginInfo> queryAllPluginInfos() {
		return new ArrayList<PluginInfo>(PLUGIN_INFOS.values());
	}

	public List<PluginInfo> query(PluginInfo pluginInfo) {
		return found(PLUGIN_INFOS.get(pluginInfo));
	}

	public boolean subscribe(Node node, NotifyListener listener) {
		return false;
	}

	public boolean subscribe(Application app, NotifyListener listener) {
		return false;
	}

	public boolean unsubscribe(Application app, NotifyListener listener) {
		return false;
	}

	public boolean subscribe(ServiceMap serviceMap, NotifyListener listener) {
		return false;
	}

	public boolean subscribe(FastDeployConfig deployInfo, NotifyListener listener) {
		return false;
	}

	public boolean unsubscribe(FastDeployConfig deployInfo, NotifyListener listener) {
		return false;
	}

	public boolean subscribe(PluginInfo pluginInfo, NotifyListener listener) {
		return false;
	}

	public boolean unsubscribe(PluginInfo pluginInfo, NotifyListener listener) {
		return false;
	}

	public void registerWhenLostZk() {
	}

	private static String key(Application app) {
		return app.getAppCode() + "@" + app.getIp() + ":" + app.getPort();
	}

	private static String key(ServiceMap serviceMap) {
		return key(serviceMap.getApp()) + "/" + serviceMap.getInterfaceName() + "/" + serviceMap.getServiceInfo().getClassName();
	}

	/**
	 * 查到的登记项（未登记则为空）
	 */
	private static <T> List<T> found(T held) {
		List<T> found = new ArrayList<T>();
		if (held != null) {
			found.add(held);
		}
		return found;
	}
}
