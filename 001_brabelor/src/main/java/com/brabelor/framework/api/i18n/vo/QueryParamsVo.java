/*
 * Plain mutable carrier, marked with ControllerMixArgu, for six request values: bundleCode,
 * function and code strings, a default string, and arguments held both as a list and as a string
 * map; every field is null until its setter runs.
 */
package com.brabelor.framework.api.i18n.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;
import java.util.Map;

@ControllerMixArgu
public class QueryParamsVo {
	private String bundleCode;
	private String function;
	private String code;
	private String defaultString;
	/**
	 * The setters store the list and map references as given, so later changes made by the caller
	 * show through the getters.
	 */
	private List<String> argLists;
	private Map<String, String> argMaps;

	public String getBundleCode() {
		return bundleCode;
	}

	public void setBundleCode(String bundleCode) {
		this.bundleCode = bundleCode;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDefaultString() {
		return defaultString;
	}

	public void setDefaultString(String defaultString) {
		this.defaultString = defaultString;
	}

	public List<String> getArgLists() {
		return argLists;
	}

	public void setArgLists(List<String> argLists) {
		this.argLists = argLists;
	}

	public Map<String, String> getArgMaps() {
		return argMaps;
	}

	public void setArgMaps(Map<String, String> argMaps) {
		this.argMaps = argMaps;
	}
}
