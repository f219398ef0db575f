/*
 * Pie-chart series: a name plus a live list of data items that callers add to directly.
 */
package com.brabelor.framework.init.monitor.pojo.echart;

import java.util.ArrayList;
import java.util.List;

/**
 * ECharts系列：饼图，每个数据项一块，图例与颜色按数据项的顺序对应
 */
public class Serie {
	private String name;
	/**
	 * 图表类型
	 */
	private String type = "pie";
	private List<SerieData> data = new ArrayList<SerieData>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Always pie, because there is no setter for it.
	 */
	public String getType() {
		return type;
	}

	public List<SerieData> getData() {
		return data;
	}
}
