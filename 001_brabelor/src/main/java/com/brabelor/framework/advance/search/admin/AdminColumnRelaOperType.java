/*
 * Maps the AND/OR codes, turned into strings, to connector text with a space on each side;
 * getColumnRelaOperMap builds a new map per call, e.g. "0" gives " and ".
 */
package com.brabelor.framework.advance.search.admin;

import java.util.HashMap;

public class AdminColumnRelaOperType {
	public static final int AND_TYPE = 0;
	public static final int OR_TYPE = 1;
	
	public static final String AND_TYPE_NAME = " and ";
	public static final String OR_TYPE_NAME = " or ";
	
	public HashMap<String, String> getColumnRelaOperMap() {
		HashMap<String, String> operMap = new HashMap<String, String>();
		operMap.put(String.valueOf(AND_TYPE), AND_TYPE_NAME);
		operMap.put(String.valueOf(OR_TYPE), OR_TYPE_NAME);
		return operMap;
	}
}
