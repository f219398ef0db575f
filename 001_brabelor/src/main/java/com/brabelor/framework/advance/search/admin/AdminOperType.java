/*
 * Holds SQL operator fragments, each with a space on both sides, so they can be joined between
 * operands with no extra spacing; getOperTypeMap exposes them under the constant name without its
 * _NAME suffix.
 */
package com.brabelor.framework.advance.search.admin;

import java.util.HashMap;

public class AdminOperType {

	public static final String AND_TYPE_NAME = " and ";//逻辑操作符
	public static final String OR_TYPE_NAME = " or ";//逻辑操作符
	
	public static final String LIKE_TYPE_NAME = " like ";
	public static final String IN_TYPE_NAME = " in ";
	public static final String EQUAL_TYPE_NAME = " = ";
	public static final String NOT_EQUAL_TYPE_NAME = " != ";
	public static final String GREATER_OR_EQUAL_TYPE_NAME = " >= ";
	public static final String GREATER_TYPE_NAME = " > ";
	public static final String LESS_OR_EQUAL_TYPE_NAME = " <= ";
	public static final String LESS_TYPE_NAME = " < ";
	
	/**
	 * Builds a new ten-entry map on every call, so a caller may change its copy without affecting
	 * later callers; for example, key "NOT_EQUAL_TYPE" yields " != ".
	 */
	public HashMap<String, String> getOperTypeMap() {
		HashMap<String, String> operMap = new HashMap<String, String>();
		operMap.put("AND_TYPE", AND_TYPE_NAME);
		operMap.put("OR_TYPE", OR_TYPE_NAME);
		operMap.put("LIKE_TYPE", LIKE_TYPE_NAME);
		operMap.put("IN_TYPE", IN_TYPE_NAME);
		operMap.put("EQUAL_TYPE", EQUAL_TYPE_NAME);
		operMap.put("NOT_EQUAL_TYPE", NOT_EQUAL_TYPE_NAME);
		operMap.put("GREATER_OR_EQUAL_TYPE", GREATER_OR_EQUAL_TYPE_NAME);
		operMap.put("GREATER_TYPE", GREATER_TYPE_NAME);
		operMap.put("LESS_OR_EQUAL_TYPE", LESS_OR_EQUAL_TYPE_NAME);
		operMap.put("LESS_TYPE", LESS_TYPE_NAME);
		return operMap;
	}
}
