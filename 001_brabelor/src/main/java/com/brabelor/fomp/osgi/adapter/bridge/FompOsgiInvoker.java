/*
 * Each public static method creates a new RestfulConfigServiceImpl, reads its MicroServiceConfig,
 * and logs a warning when isShell() is false. Nothing is forwarded or kept. Registration ignores
 * its argument, and both invokeFomp overloads return an empty value whatever the config says. No
 * state is shared between calls, so the methods can be called in any order.
 */
package com.brabelor.fomp.osgi.adapter.bridge;

import com.brabelor.fomp.api.osgi.IFompOsgiBridgeService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.IRestfulConfigService;
import com.brabelor.framework.api.restful.RestfulConfigServiceImpl;
import com.brabelor.framework.api.restful.config.MicroServiceConfig;

/**
 * @description：内嵌容器调用宿主的方式（如有滥用，后果自负）
 */
public class FompOsgiInvoker {
	private static final Logger LOGGER = LogManager.getLogger(FompOsgiInvoker.class);

	/**
	 * @description:注册宿主自己的实现，但是要明白内嵌容器的调用时序是怎么样的（如有滥用，后果自负）
	 * 
	 * @param fompOsgiBridgeService
	 *            宿主的调用实现
	 */
	public static synchronized void registerOsgiBridgeService(IFompOsgiBridgeService fompOsgiBridgeService) {
		// A new config service is built on every call, and nothing is cached in a field.
		IRestfulConfigService restfulConfigService = new RestfulConfigServiceImpl();
		MicroServiceConfig restfulConfig = restfulConfigService.getConfig();
		// The passed service is never stored or used, so a warning in non-shell mode is this
		// method's only effect.
		if (!restfulConfig.isShell()) {
			LOGGER.warn("当前没有嵌套OSGI容器，但是又调用了com.yss.fomp.osgi.adapter.bridge.FompOsgiInvoker.registerOsgiBridgeService(IFompOsgiBridgeService)，应该引起注意！");
		}
	}

	/**
	 * @description:内嵌调用宿主的方式（如有滥用，后果自负）
	 * 
	 * @param filterKey
	 * @param argu
	 */
	public static byte[] invokeFomp(String filterKey, byte[] argu) {
		IRestfulConfigService restfulConfigService = new RestfulConfigServiceImpl();
		MicroServiceConfig restfulConfig = restfulConfigService.getConfig();
		if (!restfulConfig.isShell()) {
			LOGGER.warn("当前没有嵌套OSGI容器，但是又调用了com.yss.fomp.osgi.adapter.bridge.FompOsgiInvoker.invokeFomp，应该引起注意！");
		}
		// Returns a new zero-length array in shell mode too, so callers get empty bytes, never
		// null.
		return new byte[] {};
	}

	/**
	 * @description:内嵌调用宿主的方式（如有滥用，后果自负）
	 * 
	 * @param filterKey
	 * @param argu
	 */
	public static String invokeFomp(String filterKey, String argu) {
		IRestfulConfigService restfulConfigService = new RestfulConfigServiceImpl();
		MicroServiceConfig restfulConfig = restfulConfigService.getConfig();
		if (!restfulConfig.isShell()) {
			LOGGER.warn("当前没有嵌套OSGI容器，但是又调用了com.yss.fomp.osgi.adapter.bridge.FompOsgiInvoker.invokeFomp，应该引起注意！");
		}
		// Returns the empty string in every case, never null.
		return "";
	}
}
