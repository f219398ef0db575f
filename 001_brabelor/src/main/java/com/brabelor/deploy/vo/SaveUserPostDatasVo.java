/*
 * Holder for one rightType and one userCode, plus a list of UserPostDataVo rows that share them,
 * all null until set.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

@ControllerMixArgu
public class SaveUserPostDatasVo {
	private String rightType;
	private String userCode;
	/**
	 * Each entry is a UserPostDataVo, whose post lists start empty rather than null, unlike this
	 * list.
	 */
	private List<UserPostDataVo> userPostDatas;
	public String getRightType() {
		return rightType;
	}
	public void setRightType(String rightType) {
		this.rightType = rightType;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public List<UserPostDataVo> getUserPostDatas() {
		return userPostDatas;
	}
	public void setUserPostDatas(List<UserPostDataVo> userPostDatas) {
		this.userPostDatas = userPostDatas;
	}
}
