package com.brabelor.stubs.platform;

import com.brabelor.deploy.IFastDeploy;
import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.deploy.service.IFastDeployAdmin;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统一部署管理（替身）：厂商的部署产品原提供此服务。BaseActivator.registerFastDeploy 送来的部署配置
 * 按类型代码登记（内存中，后登记的替换先前的），AbstractFastDeploy.getConfig 按实现类取回。
 * 框架只调用 initFastDeployConfig、queryConfigByImpl；其余成员不提供。
 */
public class FastDeployAdmin extends ServiceBus<IFastDeployAdmin> implements IFastDeployAdmin {

	/**
	 * 类型代码 → 部署配置（服务每次取用都是新实例，故登记表为静态）
	 */
	static final Map<String, FastDeployConfig> CONFIGS = new ConcurrentHashMap<String, FastDeployConfig>();

	public String initFastDeployConfig(Map<String, FastDeployConfig> configMap) {
		CONFIGS.putAll(configMap);
		return "success";
	}

	public FastDeployConfig queryConfigByImpl(String implCode) {
		for (FastDeployConfig config : CONFIGS.values()) {
			if (implCode.equals(config.getImplClass())) {
				return config;
			}
		}
		return null;
	}

	public String install(String type, List<FileTrans> files, List<ProductLine> productLineList) {
		throw new UnsupportedOperationException();
	}

	public String install(String type, List<FileTrans> files, ProductLine productLine) {
		throw new UnsupportedOperationException();
	}

	public String install(String type, List<FileTrans> files, ProductLine productLine, String coverFlag) {
		throw new UnsupportedOperationException();
	}

	public String install(String type, List<FileTrans> files, List<ProductLine> productLineList, String coverFlag) {
		throw new UnsupportedOperationException();
	}

	public List<String> webInstall(String type, List<FileTrans> files, List<ProductLine> productLineList, String coverFlag) {
		throw new UnsupportedOperationException();
	}

	public String unInstall(String type, List<String> codes, String delFlag) {
		throw new UnsupportedOperationException();
	}

	public String unInstall(String type, List<String> codes) {
		throw new UnsupportedOperationException();
	}

	public FileTrans downLoad(String code, String fileName) {
		throw new UnsupportedOperationException();
	}

	public List<ProductLine> getProdcutLines(String type) {
		throw new UnsupportedOperationException();
	}

	public IFastDeploy getDeployServiceByType(String type) {
		throw new UnsupportedOperationException();
	}

	public List<FastDeployConfig> queryAllConfigs() {
		throw new UnsupportedOperationException();
	}

	public FastDeployConfig queryConfigByType(String type) {
		throw new UnsupportedOperationException();
	}

	public String isStartRpc() {
		throw new UnsupportedOperationException();
	}

	public void autoDeploy() {
		throw new UnsupportedOperationException();
	}
}
