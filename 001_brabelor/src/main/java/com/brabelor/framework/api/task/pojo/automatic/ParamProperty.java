/*
 * Display and edit settings for one task parameter, kept as strings, together with its
 * dynamic-data configuration list.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;

import java.util.List;

public class ParamProperty {
	
	/**
	 * The visibility and enable flags both default to the text "1".
	 */
	private String visibaleType="1";
	private String enableType="1";
	/**
	 * This flag is held as the text "false", not as a boolean.
	 */
	private String ischangeValue="false";
	private String changeToValue="";
	/**
	 * 参数动态数据配置
	 **/
	private List<TaskDynamicData> taskDynamicData;
	public String getVisibaleType() {
		return visibaleType;
	}
	public void setVisibaleType(String visibaleType) {
		this.visibaleType = visibaleType;
	}
	public String getEnableType() {
		return enableType;
	}
	public void setEnableType(String enableType) {
		this.enableType = enableType;
	}
	/**
	 * Returns null until setTaskDynamicData is called, because no list is created by default.
	 */
	public List<TaskDynamicData> getTaskDynamicData() {
		return taskDynamicData;
	}
	public void setTaskDynamicData(List<TaskDynamicData> taskDynamicData) {
		this.taskDynamicData = taskDynamicData;
	}
	public String getChangeToValue() {
		return changeToValue;
	}
	public void setChangeToValue(String changeToValue) {
		this.changeToValue = changeToValue;
	}
	public String getIschangeValue() {
		return ischangeValue;
	}
	public void setIschangeValue(String ischangeValue) {
		this.ischangeValue = ischangeValue;
	}
	
}
