/*
 * Adds one coverFlag string, null until set, to DeployInstallProductLinesVo; every other field
 * comes from the parent class.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class DeployInstallProductLinesCoverVo extends DeployInstallProductLinesVo {
	private String coverFlag;

	public String getCoverFlag() {
		return coverFlag;
	}

	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}
}
