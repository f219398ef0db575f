/*
 * Deprecated single-constant enum whose toString returns one comma-separated string value.
 */
package com.brabelor.framework.enums;

@Deprecated
public enum DictDefaultDictIndex {
	FAST_VOC_DICT("C_DICT_CODE,C_DICT_TYPE");
	private String value;

	private DictDefaultDictIndex(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
