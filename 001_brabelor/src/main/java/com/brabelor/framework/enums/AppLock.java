/*
 * Lock identifiers whose toString returns their fixed string value.
 */
package com.brabelor.framework.enums;

public enum AppLock {
	UCO("UCOLOCK"), TA("TALOCK"), FAST("FAST");
	private String value;

	private AppLock(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
