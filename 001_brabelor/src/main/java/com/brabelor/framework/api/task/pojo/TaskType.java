/*
 * Maps task kinds to the integer codes stored for them, and back.
 */
package com.brabelor.framework.api.task.pojo;

/**
 * 任务类型：系统任务（由任务项的类执行）、人工任务
 */
public enum TaskType {
	/**系统任务*/
	SYSTEM(0),
	/**人工任务*/
	ARITIFICIAL(1);

	private int value;

	private TaskType(int value) {
		this.value = value;
	}

	public int value() {
		return this.value;
	}

	/**
	 * 库中的N_TYPE转成枚举，未知的值返回null
	 */
	public static TaskType valueOf(int value) {
		TaskType type = null;
		// Any code other than 0 or 1 falls into the empty default, so the method returns null
		// instead of throwing; for example, valueOf(2) gives null.
		switch (value) {
		case 0:
			type = SYSTEM;
			break;
		case 1:
			type = ARITIFICIAL;
			break;
		default:
		}
		return type;
	}
}
