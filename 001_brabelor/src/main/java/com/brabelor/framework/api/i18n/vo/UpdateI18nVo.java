/*
 * Mutable carrier, marked with ControllerMixArgu, pairing a bundleCode string with a
 * java.util.ResourceBundle; both fields stay null until their setters run.
 */
package com.brabelor.framework.api.i18n.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.ResourceBundle;

@ControllerMixArgu
public class UpdateI18nVo {
	private String bundleCode;
	private ResourceBundle bundle;

	public String getBundleCode() {
		return bundleCode;
	}

	public void setBundleCode(String bundleCode) {
		this.bundleCode = bundleCode;
	}

	public ResourceBundle getBundle() {
		return bundle;
	}

	public void setBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

}
