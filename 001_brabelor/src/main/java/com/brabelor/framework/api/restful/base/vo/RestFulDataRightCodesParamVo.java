/*
 * Request bean pairing an array of data codes with an optional string-to-string extension map;
 * both are null when the JSON omits them.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * 按编码查询数据权限的参数：codes为数据编码，customParam为扩展属性
 */
@ControllerMixArgu
public class RestFulDataRightCodesParamVo {

	/**
	 * An array, so the JSON sends it as a list of strings.
	 */
	private String[] codes;

	private HashMap<String, String> customParam; //在不同的场景下，进行扩展属性的传入，用于处理一些特殊问题

	public String[] getCodes() {
		return codes;
	}

	public void setCodes(String[] codes) {
		this.codes = codes;
	}

	public HashMap<String, String> getCustomParam() {
		return customParam;
	}

	public void setCustomParam(HashMap<String, String> customParam) {
		this.customParam = customParam;
	}
}
