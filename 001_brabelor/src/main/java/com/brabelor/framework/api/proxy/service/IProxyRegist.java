package com.brabelor.framework.api.proxy.service;

import com.brabelor.framework.api.proxy.ProxyInfo;

/**
 * 代理注册服务：把bundle的代理规则注册到对应的bridgeWeb容器。
 */
public interface IProxyRegist {

	/**
	 * 注册代理
	 */
	void registProxy(ProxyInfo proxyInfo);
}
