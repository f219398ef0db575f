/*
 * Maps reminder units to the single-letter codes stored for them, and back.
 */
package com.brabelor.framework.api.task.pojo.task;

/**
 * 提醒单位：分钟、小时、天
 */
public enum ReminderUnit {
	/**分钟*/
	MINUTE("M"),
	/**小时*/
	HOUR("H"),
	/**天*/
	DAY("D");

	private String value;

	private ReminderUnit(String value) {
		this.value = value;
	}

	/**
	 * 库中C_UNIT的值
	 */
	public String value() {
		return this.value;
	}

	/**
	 * C_UNIT的值转成枚举，未知的值返回null
	 */
	public static ReminderUnit ValueOf(String value) {
		ReminderUnit unit = null;
		// Scans the three constants in a linear pass and compares codes case-sensitively. For
		// example, "H" gives HOUR, while "h" or null give null, because equals against null is
		// false.
		for (ReminderUnit u : values()) {
			if (u.value.equals(value)) {
				unit = u;
				break;
			}
		}
		return unit;
	}
}
