/*
 * Base bean whose headers field lets a returned object carry extra HTTP response headers; a list
 * per header name allows a header to repeat.
 */
package com.brabelor.framework.api.restful.pojo;

import java.util.List;
import java.util.Map;

/**
 * restful返回对象的包装：headers中的内容由出拦截器写入http响应头
 */
public class CommonResponseWrapper {

	/**
	 * 需要写入http响应头的内容，key为响应头名称
	 */
	private Map<String, List<String>> headers;

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}
}
