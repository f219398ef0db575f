/*
 * Maps each task table constant to its physical table name, which toString returns so the constant
 * can be appended directly into SQL.
 */
package com.brabelor.framework.task.taskdesc.dao;

public enum TaskDescTable {
    /** JOB定义表 */
    TaskDesc("T_T_TASK"),
    TaskDescHIS("T_T_TASK_HIS");

	private String value;

	TaskDescTable(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
