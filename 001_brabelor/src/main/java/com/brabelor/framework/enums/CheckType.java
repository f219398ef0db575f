/*
 * Two check kinds, each printing its stored lowercase name through toString.
 */
package com.brabelor.framework.enums;

public enum CheckType {

	input("input"), dependance("dependance");

	private String value;

	CheckType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value.toString();
	}
}
