/*
 * Maps reminder properties to column names, which toString returns; RemIdrSqlBuilder looks these
 * constants up by their exact names.
 */
package com.brabelor.framework.task.remidr.dao;

public enum RemIdrColumnName {
	//主键Id
	id("C_REMIDR_ID"),
	//提醒描述-->任务ID
	desc("C_TASK_ID"),
	//提醒值
	value("N_VALUE"),
	//提醒单位
	unit("C_UNIT"),
	//是否自动执行
	c_AUTO_EXECUTE("C_AUTO_EXECUTE"),
	;
	private String v;

	private RemIdrColumnName(String v) {
		this.v = v;
	}

	@Override
	public String toString() {
		return this.v.toString();
	}
}
