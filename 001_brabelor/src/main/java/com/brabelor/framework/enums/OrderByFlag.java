/*
 * Sort directions whose toString yields the stored text ASC or DESC.
 */
package com.brabelor.framework.enums;

/**
 * 排序方向
 */
public enum OrderByFlag {

	ASC("ASC"), DESC("DESC");

	private String value;

	OrderByFlag(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value.toString();
	}
}
