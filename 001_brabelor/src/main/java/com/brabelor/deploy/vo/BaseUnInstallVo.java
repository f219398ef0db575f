/*
 * Carries the type and the code list of an uninstall call as one request body. UnInstallDelVo
 * extends it with a delete flag for the three-argument overload.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * IFastDeployAdmin.unInstall(type, codes) 的合并参数，字段名同 LinkControllerMethodArgu。
 */
@ControllerMixArgu
public class BaseUnInstallVo {
	private String type;
	private List<String> codes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}
}
