/*
 * Builds service objects by reflection from the service configuration held in AppContext. A tag is
 * looked up first in the full-name map, then in the short-name map. The configured class is then
 * instantiated. When the configuration carries a non-empty menu id, that id is pushed into the new
 * service and the current context. Services that are also IServiceBus then receive the SafeData
 * record fetched for that id. The typed overload simply forwards the class name to the string
 * overload.
 */
package com.brabelor.mvc.service;

import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.common.pi.ISafeDataDataService;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

public class ServiceInstance {

	/**
	 * @param t
	 * @return
	 * @throws Exception
	 * @Description: 获取服务实例对象
	 */
	public static <T extends IService> T getInstance(Class<T> t)
			throws Exception {
		// The cast is unchecked, so a configuration naming an unrelated class shows up as a
		// ClassCastException at the caller's assignment.
		return (T) getInstance(t.getName());
	}

	/**
	 * @param interfaceTag
	 * @return
	 * @throws Exception
	 * @Description: 获取服务实例对象
	 */
	public static Object getInstance(String interfaceTag) throws Exception {
		String serviceName = "";
		Object svcObject = null;
		String serviceModualId = "";
		try {
			ServiceMap serviceMap = null;
			// Full-name lookup wins. The short-name map is tried only when it misses, and a miss
			// in both raises a YssException naming the tag.
			serviceMap = AppContext.getInstance().getFullServiceMap(
					interfaceTag);
			if (serviceMap == null) {
				serviceMap = AppContext.getInstance().getServiceMap(
						interfaceTag);
			}
			// 全名和名字都找不到服务配置时报错
			if (serviceMap == null) {
				throw new YssException("找不到服务" + interfaceTag
						+ ",请检查服务配置文件serviceMap.xml.");
			}
			ClassesInfo serviceInfo = serviceMap.getServiceInfo();
			serviceName = serviceInfo.getClassName();
			serviceModualId = serviceInfo.getMenuId();
			// reflect the service class
			svcObject = ReflectionUtil.newInstance(serviceName, true);

			// With a null or empty menu id the object is returned with neither the menu id nor
			// SafeData set. Non-IService objects are returned untouched.
			if (serviceModualId != null
					&& !"".equalsIgnoreCase(serviceModualId)) {
				if (svcObject instanceof IService) {
					setMenuId((IService) svcObject, serviceModualId);
					if (svcObject instanceof IServiceBus) {
						// This runs after setMenuId, so the context already carries the menu id
						// when the SafeData service is created and queried.
						setSaveData((IServiceBus) svcObject, serviceModualId);
					}
				}
			}
			return svcObject;

		} catch (Exception e) {
			// Rethrows unchanged, so callers see the original exception type.
			throw e;
		}
	}

	/**
	 * @param svcObj
	 * @param menuId
	 * @Description: 设置SafeData
	 */
	private static void setSaveData(IServiceBus svcObj, String menuId)
			throws YssException {
		try {
			// A data service is created on every call, and the SafeData record is fetched using
			// the menu id as the function code.
			ISafeDataDataService safeDataService = YssServiceFactory
					.getInstance().createService(ISafeDataDataService.class);
			SafeData safeData = safeDataService.getByFunCode(menuId);
			svcObj.setSafeData(safeData);
		} catch (Exception ex) {
			throw new YssException(ex);
		}
	}

	/**
	 * @param svcObj
	 *            服务对象
	 * @param menuId
	 *            菜单id
	 * @Description: 设置服务菜单id
	 */
	private static void setMenuId(IService svcObj, String menuId)
			throws YssException {
		try {
			svcObj.setMenuId(menuId);
			// Sets the menu id on the context from ContextFactory as well as on the service
			// itself.
			ContextFactory.getContext().setMenuId(menuId);
		} catch (Exception ex) {
			throw new YssException(ex);
		}

	}

	/**
	 * @param serviceId
	 * @return
	 */
	private static ServiceMap getServiceMap(String serviceId) {
		AppContext context = AppContext.getInstance();
		ServiceMap serviceMap = context.getFullServiceMap(serviceId);
		if (serviceMap == null) {
			serviceMap = context.getServiceMap(serviceId);
		}
		// A last fallback for dotted ids: "com.a.FooService" is retried as "FooService" in the
		// short-name map.
		if (serviceMap == null && serviceId.contains(".")) {
			String simpleId = serviceId.substring(serviceId.lastIndexOf(".") + 1);
			serviceMap = context.getServiceMap(simpleId);
		}
		return serviceMap;
	}
	
}
