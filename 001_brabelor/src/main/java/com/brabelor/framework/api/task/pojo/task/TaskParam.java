/*
 * Holds one task's value for a parameter: the task id, the parameter definition id, its code and
 * key, and the values as a list of strings. All fields start null.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/**
 * 任务参数（T_T_PARAM），id对应C_PARAM_ID
 */
public class TaskParam extends BasePojo {

	private static final long serialVersionUID = -7373502812806101594L;

	/**
	 * 任务ID C_TASK_ID
	 */
	private String taskID = null;

	/**
	 * 元数据项ID C_ITEM_ID
	 */
	private String itemParamID = null;

	/**
	 * 参数代码 C_CODE
	 */
	private String code = null;

	/**
	 * 参数键
	 */
	private String key = null;

	/**
	 * 参数取值 C_VALUE（JSON数组）
	 */
	private List<String> values = null;

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getItemParamID() {
		return itemParamID;
	}

	public void setItemParamID(String itemParamID) {
		this.itemParamID = itemParamID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * A parameter may carry several values; null means none were set, which is not the same as an
	 * empty list.
	 */
	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
