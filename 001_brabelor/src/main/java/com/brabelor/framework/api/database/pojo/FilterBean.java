package com.brabelor.framework.api.database.pojo;

/**
 * 查询过滤条件：fieldCode 为实体的属性名，由 SQLBuilder 转换为列名。
 */
public class FilterBean {

	private String fieldCode;

	public String getFieldCode() {
		return fieldCode;
	}
}
