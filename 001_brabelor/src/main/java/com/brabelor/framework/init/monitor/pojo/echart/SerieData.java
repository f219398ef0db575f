/*
 * Immutable name and value for one slice of a series, fixed by the constructor.
 */
package com.brabelor.framework.init.monitor.pojo.echart;

/**
 * ECharts系列中的一个数据项：名称与数值
 */
public class SerieData {
	private String name;
	private int value;

	public SerieData(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
