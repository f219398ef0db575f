/*
 * Bean of two string properties, code and msg, which are null until set and are serialized through
 * their getters.
 */
package com.brabelor.framework.api.restful.base;

/**
 * restful服务出错时返回给调用方的结果，以JSON输出
 *
 * @param <T> 结果数据类型
 */
public class RestfulResult<T> {

	private String code;

	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
