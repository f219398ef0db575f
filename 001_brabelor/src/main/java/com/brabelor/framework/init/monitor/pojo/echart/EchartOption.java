/*
 * Mutable ECharts option model. Title, legend, colors and series are created empty with the object
 * and have no setters, so they are never replaced. Callers fill them through the getters, which
 * return the live objects.
 */
package com.brabelor.framework.init.monitor.pojo.echart;

import java.util.ArrayList;
import java.util.List;

/**
 * ECharts图表配置(option)，转为JSON后交给页面上的echarts使用，属性名即echarts的配置项名
 */
public class EchartOption {
	/**
	 * 标题
	 */
	private Title title = new Title();
	/**
	 * 图例
	 */
	private Legend legend = new Legend();
	/**
	 * 颜色，按位置与图例、数据项对应
	 */
	private List<String> color = new ArrayList<String>();
	/**
	 * 系列
	 */
	private List<Serie> series = new ArrayList<Serie>();

	public Title getTitle() {
		return title;
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * Colors pair with legend entries and data items by index, so adding one without the others
	 * shifts every later pairing.
	 */
	public List<String> getColor() {
		return color;
	}

	public List<Serie> getSeries() {
		return series;
	}

	/**
	 * 标题：主标题与子标题
	 */
	public static class Title {
		private String text;
		private String subtext;

		/**
		 * Stays null until set.
		 */
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getSubtext() {
			return subtext;
		}

		public void setSubtext(String subtext) {
			this.subtext = subtext;
		}
	}

	/**
	 * 图例：各数据项的名称
	 */
	public static class Legend {
		private List<String> data = new ArrayList<String>();

		public List<String> getData() {
			return data;
		}
	}
}
