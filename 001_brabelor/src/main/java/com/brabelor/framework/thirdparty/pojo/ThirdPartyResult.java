/*
 * Serializable result holder for third-party calls: a result code and a message, plus a map for
 * any extra fields.
 */
package com.brabelor.framework.thirdparty.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyResult extends BasePojo {

	private static final long serialVersionUID = -5429364894418173781L;
	
	/**
	 * Code and message default to empty strings rather than null.
	 */
	private String c_RESULT_CODE = "";
	
	private String c_MESSAGE = "";

	private Map<String, Object> extFieldsMap = new HashMap<String, Object>();

	public Map<String, Object> getExtFieldsMap() {
		return extFieldsMap;
	}

	/**
	 * Replaces the map reference itself, so the caller's map becomes the live one.
	 */
	public void setExtFieldsMap(Map<String, Object> extFieldsMap) {
		this.extFieldsMap = extFieldsMap;
	}

	public String getC_RESULT_CODE() {
		return c_RESULT_CODE;
	}

	public void setC_RESULT_CODE(String c_RESULT_CODE) {
		this.c_RESULT_CODE = c_RESULT_CODE;
	}

	public String getC_MESSAGE() {
		return c_MESSAGE;
	}

	public void setC_MESSAGE(String c_MESSAGE) {
		this.c_MESSAGE = c_MESSAGE;
	}


	
}
