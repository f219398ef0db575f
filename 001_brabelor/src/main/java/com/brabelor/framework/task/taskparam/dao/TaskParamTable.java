package com.brabelor.framework.task.taskparam.dao;

/**
 *  @类名: TaskParamTable.java
 *  @描述: 任务参数表定义
 */
public enum TaskParamTable {

	/**
	 * 任务参数表
	 */
	TaskParam("T_T_PARAMS");

	private String value;

	private TaskParamTable(String value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Returns the table name, so string concatenation yields T_T_PARAMS rather than TaskParam.
		return value.toString();
	}
}
