/*
 * Holder for a source group code, a rightCodeP string and a list of DataRight targets, each null
 * until its setter runs.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.right.pojo.DataRight;

import java.util.List;

@ControllerMixArgu
public class CopyGroupOrItemRightVo {

	private String sourceGroupCode;
	private String rightCodeP;
	/**
	 * Despite the name, the targets are DataRight objects rather than plain code strings, so
	 * callers must build DataRight entries.
	 */
	private List<DataRight> targetGroupCodes;
	public String getSourceGroupCode() {
		return sourceGroupCode;
	}
	public void setSourceGroupCode(String sourceGroupCode) {
		this.sourceGroupCode = sourceGroupCode;
	}
	public String getRightCodeP() {
		return rightCodeP;
	}
	public void setRightCodeP(String rightCodeP) {
		this.rightCodeP = rightCodeP;
	}
	public List<DataRight> getTargetGroupCodes() {
		return targetGroupCodes;
	}
	public void setTargetGroupCodes(List<DataRight> targetGroupCodes) {
		this.targetGroupCodes = targetGroupCodes;
	}
}
