/*
 * Maps each property name to the column name that toString returns, e.g. typeCode gives
 * C_TYPE_CODE.
 */
package com.brabelor.example.check;

/**
 * 示例表的列：常量名为 pojo 属性名，toString 为列名
 */
public enum SampleColumnName {
	code("C_CODE"), name("C_NAME"), typeCode("C_TYPE_CODE");

	private String value;

	SampleColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}
}
