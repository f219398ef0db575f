/*
 * Binds one rule element to four String fields through field access, so child elements named type,
 * proxyUrl, targetUrl and netWork fill them directly. Nothing here checks type or netWork against
 * ProxyType or ProxyNetWorkType.
 */
package com.brabelor.framework.api.proxy;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 代理规则：把 proxyUrl 下的请求转发到 targetUrl。
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ProxyRule {

	/**
	 * 代理类型，取 ProxyType 的名称
	 */
	private String type;

	/**
	 * 代理路径
	 */
	private String proxyUrl;

	/**
	 * 目标路径，非http开头时为本地bridge路径
	 */
	private String targetUrl;

	/**
	 * 网络类型，取 ProxyNetWorkType 的名称，为空时按 LANG 处理
	 */
	private String netWork;

	/**
	 * type has only a setter, so within this class its value is read only by toString.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getProxyUrl() {
		return proxyUrl;
	}

	public void setProxyUrl(String proxyUrl) {
		this.proxyUrl = proxyUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getNetWork() {
		return netWork;
	}

	public void setNetWork(String netWork) {
		this.netWork = netWork;
	}

	/**
	 * Prints all four fields, including type, which has no getter.
	 */
	@Override
	public String toString() {
		return "ProxyRule [type=" + type + ", proxyUrl=" + proxyUrl + ", targetUrl=" + targetUrl
				+ ", netWork=" + netWork + "]";
	}
}
