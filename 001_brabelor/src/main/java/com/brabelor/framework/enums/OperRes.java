/*
 * Three run outcomes whose toString returns a stored label equal to the constant's name.
 */
package com.brabelor.framework.enums;

/**
 * 运行结果
 */
public enum OperRes {

	Success("Success"), Fault("Fault"), Exception("Exception");

	private String value;

	OperRes(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value.toString();
	}
}
