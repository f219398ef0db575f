package com.brabelor.framework.api.webservice.interceptor;

import org.apache.cxf.interceptor.LoggingInInterceptor;

/**
 * 作为客户端调用 webservice 时的入拦截器：记录收到的 SOAP 报文（CXF 的 LoggingInInterceptor）。
 */
public class ClientInInterceptor extends LoggingInInterceptor {

	public ClientInInterceptor(String phase) {
		super(phase);
	}
}
