package com.brabelor.framework.api.proxy;

/**
 * 代理类型
 */
public enum ProxyType {
	/**
	 * restful服务等http代理
	 */
	HTTP,
	/**
	 * webservice代理
	 */
	SOAP
}
