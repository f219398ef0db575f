/*
 * Bean that carries a session attribute key and value together as untyped Objects in one object.
 * Its setters store the values exactly as given.
 */
package com.brabelor.framework.api.context.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * AppSessionService.setAttribute 的合并参数。字段名与 LinkControllerMethodArgu 名 key、value
 * 一致，按名反射赋值。
 */
@ControllerMixArgu
public class UpdateSessionAttributeVo {

	/**
	 * 会话属性名
	 */
	private Object key;

	/**
	 * 会话属性值
	 */
	private Object value;

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
