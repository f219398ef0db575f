/*
 * Immutable description of one query condition; the constructor sets every field, and this class
 * has no getters.
 */
package com.brabelor.framework.model;

import java.io.Serializable;

/**
 * 单个查询条件：字段、比较操作、控件类型和值（BETWEEN 类操作另有第二个值）。
 * 由 Criteria 组合成平铺或嵌套的查询条件。
 */
public class QueryRule implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 比较操作
	 */
	public static enum SqlOP {
		EQUAL, NOT_EQUAL, GT, GE, LT, LE, LIKE, NOT_LIKE, IN, NOT_IN, BETWEEN, NOT_BETWEEN, IS_NULL, IS_NOT_NULL
	}

	/**
	 * 条件值的控件类型
	 */
	public static enum WidgetType {
		/**
		 * TEXT is the only widget type.
		 */
		TEXT
	}

	private String field;
	private SqlOP op;
	private WidgetType type;
	private Object value;
	/**
	 * Second bound for BETWEEN and NOT_BETWEEN.
	 */
	private Object secondValue;

	public QueryRule(String field, SqlOP op, WidgetType type, Object value, Object secondValue) {
		this.field = field;
		this.op = op;
		this.type = type;
		this.value = value;
		this.secondValue = secondValue;
	}
}
