package com.brabelor.framework.api.proxy;

/**
 * 代理规则的网络类型
 */
public enum ProxyNetWorkType {
	/**
	 * 局域网，代理规则未指定网络类型时的默认值
	 */
	LANG
}
