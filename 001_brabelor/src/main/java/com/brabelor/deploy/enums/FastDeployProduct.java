/*
 * Pairs each product's code with its name through a private constructor. With only the bare
 * semicolon it declares no constants, so values() is empty.
 */
package com.brabelor.deploy.enums;

/**
 * 一键部署元数据所属的产品。
 * <p>DeployUtil 为每个出现的产品建一个分组：分组代码取 code，分组名称取 value。
 * 本框架内没有代码用到具体的产品，常量由各产品按需补充。
 */
public enum FastDeployProduct {
	;

	/**
	 * 产品代码
	 */
	private final String code;

	/**
	 * 产品名称
	 */
	private final String value;

	FastDeployProduct(String code, String value) {
		this.code = code;
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}
