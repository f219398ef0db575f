/*
 * Holds one service catalogue entry: the implementation class info, the owning Application, the
 * interface name, the protocol and location, the provider-side and caller-side interface classes,
 * restful data and a new/old flag. ServiceFactory reads getApp, getServiceInfo and
 * getInterfaceName to choose between local instantiation and a proxy. toStaticString serializes
 * the identifying fields to JSON. All fields are plain mutable properties with no synchronization.
 */
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.distributed.Profile;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * 服务目录信息
 */
public class ServiceMap {
	
	private ClassesInfo serviceInfo;

	private Method[] methods;
	
	public ClassesInfo getServiceInfo() {
		return  serviceInfo;
	}

	public void setServiceInfo(ClassesInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
	
	
	/**
	 * The array is created lazily, so callers always get an array and never null. Passing null to
	 * addMethods leads back to an empty array on the next call.
	 */
	public Method[] loadMethods() {
		if (methods == null) {
			methods = new Method[0];
		}
		return methods;
	}

	/**
	 * A null app makes getProfile return null and leaves the app keys out of toStaticString.
	 */
	private Application app = null;
	
	public Application getApp() {
		return app;
	}

	public void setApp(Application app) {
		this.app = app;
	}

	/**
	 * This defaults to "" rather than null, and ServiceFactory treats the empty value as absent
	 * and falls back to serviceInfo's interface.
	 */
	private String interfaceName = "";

	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	/**
	 * The given array is stored as is, replacing any earlier methods.
	 */
	public void addMethods(Method[] methods) {
		this.methods = methods;
	}

	/**
	 * 通讯协议
	 */
	private Protocol protocol;

	public Protocol getProtocol() {
		return protocol;
	}

	public void setProtocol(Protocol protocol) {
		this.protocol = protocol;
	}

	/**
	 * 服务位置：本地或远程
	 */
	private ServiceLocation location;

	public ServiceLocation getLocation() {
		return location;
	}

	public void setLocation(ServiceLocation location) {
		this.location = location;
	}

	/**
	 * 服务接口类（由服务所在 bundle 加载）
	 */
	private Class<?> interfaceClazz;

	public Class<?> getInterfaceClazz() {
		return interfaceClazz;
	}

	public void setInterfaceClazz(Class<?> interfaceClazz) {
		this.interfaceClazz = interfaceClazz;
	}

	/**
	 * 调用方本地的接口类。远程服务的 interfaceClazz 可能为空，调用方在取服务时设上自己的接口类，
	 * 工厂优先使用它。
	 */
	private Class<?> interfaceClazzLocal;

	public Class<?> getInterfaceClazzLocal() {
		return interfaceClazzLocal;
	}

	public void setInterfaceClazzLocal(Class<?> interfaceClazzLocal) {
		this.interfaceClazzLocal = interfaceClazzLocal;
	}

	/**
	 * 调用方指定的泛型pojo类，远程调用时用它转换返回的List等结果
	 */
	private Class<?> genericPojoClazzLocal;

	public Class<?> getGenericPojoClazzLocal() {
		return genericPojoClazzLocal;
	}

	public void setGenericPojoClazzLocal(Class<?> genericPojoClazzLocal) {
		this.genericPojoClazzLocal = genericPojoClazzLocal;
	}

	/**
	 * 1 表示新服务（放入新服务Map），0 表示旧服务
	 */
	private int newFlag = 0;

	public int getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}

	/**
	 * restful 服务id
	 */
	private String serviceId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * restful 地址，为空时按 controller 类名生成
	 */
	private String restfulUrl;

	public String getRestfulUrl() {
		return restfulUrl;
	}

	public void setRestfulUrl(String restfulUrl) {
		this.restfulUrl = restfulUrl;
	}

	/**
	 * 带 RestfulClient 注解的 controller 接口类
	 */
	private Class<?> controllerInterfaceClass;

	public Class<?> getControllerInterfaceClass() {
		return controllerInterfaceClass;
	}

	public void setControllerInterfaceClass(Class<?> controllerInterfaceClass) {
		this.controllerInterfaceClass = controllerInterfaceClass;
	}

	/**
	 * 服务的环境模式，即所属应用的环境模式；没有应用时为 null
	 */
	public Profile getProfile() {
		// The profile is derived from the owning application on each call and is not stored here.
		return app == null ? null : app.getProfile();
	}

	/**
	 * 生成静态数据：服务的标识信息（JSON）
	 */
	public String toStaticString() {
		// LinkedHashMap keeps insertion order, so the JSON keys always appear in this order,
		// starting with interfaceName.
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("interfaceName", interfaceName);
		// The class fields are left out entirely when serviceInfo is null, while protocol,
		// location, serviceId and restfulUrl are always written, as null when unset.
		if (serviceInfo != null) {
			obj.put("classId", serviceInfo.getClassId());
			obj.put("className", serviceInfo.getClassName());
			obj.put("version", serviceInfo.getVersion());
			obj.put("custom", serviceInfo.getCustom());
		}
		// Enums are written by name(). With no serviceInfo and no app, the output has exactly six
		// keys: interfaceName, protocol, location, serviceId, restfulUrl and newFlag.
		obj.put("protocol", protocol == null ? null : protocol.name());
		obj.put("location", location == null ? null : location.name());
		obj.put("serviceId", serviceId);
		obj.put("restfulUrl", restfulUrl);
		obj.put("newFlag", newFlag);
		// The address keys appCode, ip and port are added only when an application is attached.
		if (app != null) {
			obj.put("appCode", app.getAppCode());
			obj.put("ip", app.getIp());
			obj.put("port", app.getPort());
		}
		return JsonUtil.toString(obj);
	}
}
