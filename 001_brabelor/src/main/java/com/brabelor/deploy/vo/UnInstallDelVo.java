/*
 * Adds a delete flag to the inherited type and codes, so the three-argument uninstall takes a
 * single body.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * IFastDeployAdmin.unInstall(type, codes, delFlag) 的合并参数。
 */
@ControllerMixArgu
public class UnInstallDelVo extends BaseUnInstallVo {
	private String delFlag;

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
}
