/*
 * Pairs one check point with its data item's id, name and dependence list. Only the check point
 * and the dependences can be read back; the id and name have setters only.
 */
package com.brabelor.datacheck.pojo;

import java.util.List;

/**
 * 校验项
 * @description：一个校验点及其所属数据项、依赖项，由CheckBuilder生成、CheckExcute执行
 */
public class CheckItem {

	private String checkId;//数据项ID
	private String checkName;//数据项名字
	private CheckPointInfo checkPointInfo;//校验点
	private List<DependanceInfo> dependanceList;//依赖项，没有依赖时为null

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}
	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}
	public CheckPointInfo getCheckPointInfo() {
		return checkPointInfo;
	}
	public void setCheckPointInfo(CheckPointInfo checkPointInfo) {
		this.checkPointInfo = checkPointInfo;
	}
	public List<DependanceInfo> getDependanceList() {
		return dependanceList;
	}
	public void setDependanceList(List<DependanceInfo> dependanceList) {
		this.dependanceList = dependanceList;
	}
}
