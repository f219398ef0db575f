/*
 * Holder for a source user code, a right code and a list of target user code strings, all null
 * until set.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

@ControllerMixArgu
public class CopyUserRightVo {

	private String sourceUserCode;
	private String rightCode;
	/**
	 * Unlike CopyGroupOrItemRightVo, targets here are bare code strings; the setter keeps the
	 * caller's list, so later changes to it show through.
	 */
	private List<String> targetUserCodes;
	public String getSourceUserCode() {
		return sourceUserCode;
	}
	public void setSourceUserCode(String sourceUserCode) {
		this.sourceUserCode = sourceUserCode;
	}
	public String getRightCode() {
		return rightCode;
	}
	public void setRightCode(String rightCode) {
		this.rightCode = rightCode;
	}
	public List<String> getTargetUserCodes() {
		return targetUserCodes;
	}
	public void setTargetUserCodes(List<String> targetUserCodes) {
		this.targetUserCodes = targetUserCodes;
	}
}
