/*
 * Mutable pair of code and name, both null until set, with no validation or equality logic.
 */
package com.brabelor.right.pojo;

/**
 * @功能:  数据权限维度（编码、名称）
 */
public class DataDimension {

	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
