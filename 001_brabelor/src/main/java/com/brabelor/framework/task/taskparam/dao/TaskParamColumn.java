package com.brabelor.framework.task.taskparam.dao;

/**
 *  @类名: TaskParamColumn.java
 *  @描述: 任务参数表列名
 */
public enum TaskParamColumn {

	/**
	 * 主键
	 */
	id("C_PARAM_ID"),
	/**
	 * 任务ID
	 */
	taskID("C_TASK_ID"),
	/**
	 * 元数据项ID
	 */
	itemParamID("C_ITEM_ID"),
	/**
	 * 参数代码
	 */
	code("C_CODE"),
	/**
	 * 参数取值
	 */
	values("C_VALUE");

	private String value;

	private TaskParamColumn(String value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Returns the column name rather than the constant name, while valueOf still expects the
		// constant name, e.g. taskID.
		return value.toString();
	}
}
