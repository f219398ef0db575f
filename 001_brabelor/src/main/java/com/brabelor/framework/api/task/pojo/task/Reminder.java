/*
 * Holds one reminder rule for a task: the owning TaskMeta, a lead amount and its unit, and an
 * optional rule string for automatic execution.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 任务提醒：任务开始前value个unit提醒用户
 */
public class Reminder extends BasePojo {

	private static final long serialVersionUID = 1580436512262043771L;

	/**
	 * 所属任务
	 */
	private TaskMeta desc = null;

	/**
	 * 提醒值
	 */
	private int value = 0;

	/**
	 * 提醒单位
	 */
	private ReminderUnit unit = null;

	/**
	 * 定时提醒查账的触发规则（TaskGroupPojo的规则串），为空表示不自动执行
	 */
	private String c_AUTO_EXECUTE = null;

	public TaskMeta getDesc() {
		return desc;
	}

	public void setDesc(TaskMeta desc) {
		this.desc = desc;
	}

	/**
	 * The value defaults to 0 and the unit to null until they are set; the class does not check
	 * that the value is positive.
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public ReminderUnit getUnit() {
		return unit;
	}

	public void setUnit(ReminderUnit unit) {
		this.unit = unit;
	}

	public String getC_AUTO_EXECUTE() {
		return c_AUTO_EXECUTE;
	}

	public void setC_AUTO_EXECUTE(String c_AUTO_EXECUTE) {
		this.c_AUTO_EXECUTE = c_AUTO_EXECUTE;
	}
}
