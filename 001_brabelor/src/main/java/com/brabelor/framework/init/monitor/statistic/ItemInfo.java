/*
 * Immutable pairing of a monitor type code with its chart option, already rendered as JSON text.
 */
package com.brabelor.framework.init.monitor.statistic;

/**
 * 启动报告中的一个统计图：监控类型代码与其echarts配置(JSON)
 */
public class ItemInfo {
	/**
	 * 监控类型代码
	 */
	private String id;
	/**
	 * echarts配置，JSON串
	 */
	private String option;

	public ItemInfo(String id, String option) {
		this.id = id;
		this.option = option;
	}

	public String getId() {
		return id;
	}

	public String getOption() {
		return option;
	}
}
