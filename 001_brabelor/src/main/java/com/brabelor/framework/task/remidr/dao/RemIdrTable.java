/*
 * Holds the reminder table's name, which toString returns instead of the constant's name.
 */
package com.brabelor.framework.task.remidr.dao;

/**
 * 表示任务提醒表名称的枚举类
 */
public enum RemIdrTable {
	//任务提醒表
	Reminder("T_T_REMIDR"),
	;

	private String value;

	private RemIdrTable(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
