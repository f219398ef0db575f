/*
 * Request bean for querySpecificalFieldsById, which answers with a Map<String, Object>; both
 * fields are null until set.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * 根据主键查询指定属性的参数：fieldNames为属性名列表，id为主键
 */
@ControllerMixArgu
public class RestfulQuerySpecificalVo {

	/**
	 * Order and duplicates are kept as sent.
	 */
	private List<String> fieldNames;

	private String id;

	public List<String> getFieldNames() {
		return fieldNames;
	}

	public void setFieldNames(List<String> fieldNames) {
		this.fieldNames = fieldNames;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
