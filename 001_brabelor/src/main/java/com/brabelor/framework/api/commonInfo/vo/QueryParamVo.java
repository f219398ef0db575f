/*
 * Getter/setter bean that bundles an array of selected codes and a string map of custom parameters
 * into one object.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * 按已选编码查询数据权限的混合参数（IFastPortService.query(String[], HashMap)）
 */
@ControllerMixArgu
public class QueryParamVo {
	/* 已选中的编码 */
	private String[] codes;
	/* 自定义参数 */
	private HashMap<String, String> customParam;

	public String[] getCodes() {
		return codes;
	}

	/**
	 * The array reference is stored as given; it is not copied.
	 */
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
