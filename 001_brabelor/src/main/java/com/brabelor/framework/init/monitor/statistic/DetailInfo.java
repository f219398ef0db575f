/*
 * Immutable title and description for one check item, set in the constructor and read through
 * getters.
 */
package com.brabelor.framework.init.monitor.statistic;

/**
 * 检查项明细：标题与描述
 */
public class DetailInfo {
	/**
	 * 标题：正常项为检查项名称，错误项为"检查项名称:错误标题"
	 */
	private String title;
	/**
	 * 描述：错误项为错误详细信息，正常项为空串
	 */
	private String desc;

	public DetailInfo(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
