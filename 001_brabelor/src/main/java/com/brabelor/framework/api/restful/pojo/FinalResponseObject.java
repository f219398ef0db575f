/*
 * Envelope with one untyped property, data, which buildResponse fills with the controller's
 * wrapper.
 */
package com.brabelor.framework.api.restful.pojo;

/**
 * 非YSS标准(custom_flag不为YSS)时最终返回给调用方的对象，data为controller返回的包装对象
 * @see ResponseBuildFactory#buildResponse(CommonResponseWrapper)
 */
public class FinalResponseObject {

	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
