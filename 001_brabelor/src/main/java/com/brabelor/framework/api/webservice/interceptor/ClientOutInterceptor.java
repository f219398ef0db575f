package com.brabelor.framework.api.webservice.interceptor;

import org.apache.cxf.interceptor.LoggingOutInterceptor;

/**
 * 作为客户端调用 webservice 时的出拦截器：记录发出的 SOAP 报文（CXF 的 LoggingOutInterceptor）。
 */
public class ClientOutInterceptor extends LoggingOutInterceptor {

	public ClientOutInterceptor(String phase) {
		super(phase);
	}
}
