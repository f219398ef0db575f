/*
 * Serializable bean for one service-extension entry; all four string fields start as null and are
 * set and read only through plain accessors, with no validation.
 */
package com.brabelor.framework.api.service;

import java.io.Serializable;

/**
 * 服务扩展定义：来自应用片段的 ClassExtMap.xml 的 class 元素（id、interface、class 属性），
 * 按 appCode 和 id 登记，取服务时用 className 替换原实现。
 */
public class ServiceExtMap implements Serializable {

	/**
	 * Fixed, so serialized entries stay readable after recompiling.
	 */
	private static final long serialVersionUID = -6671950312484806213L;

	/**
	 * 所属应用代码
	 */
	private String appCode;

	/**
	 * 服务id（接口简单名）
	 */
	private String id;

	/**
	 * 接口全名
	 */
	private String interfaceName;

	/**
	 * 扩展实现类全名
	 */
	private String className;

	/**
	 * 远程注册时整个对象以JSON传给平台（PlatformServiceProxy.registerRemoteService），所以四个属性都有读方法
	 */
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	/**
	 * Nothing here checks that this class implements interfaceName or that id matches its simple
	 * name.
	 */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
