package com.brabelor.framework.api.service;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.lang.reflect.Method;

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
	 * This never returns null. Before addMethods, or after addMethods(null), an empty array is
	 * stored and returned.
	 */
	public Method[] loadMethods() {
		if (methods == null) {
			methods = new Method[0];
		}
		return methods;
	}

	private Application app = null;
	
	public Application getApp() {
		return app;
	}

	public void setApp(Application app) {
		this.app = app;
	}

	/**
	 * An empty name means unset, and ServiceFactory then falls back to the service info's
	 * interface.
	 */
	private String interfaceName = "";

	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void addMethods(Method[] methods) {
		this.methods = methods;
	}
}
