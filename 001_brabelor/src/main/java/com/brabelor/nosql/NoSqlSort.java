/*
 * Immutable pair: both values are fixed by the constructor, which accepts null for either without
 * any check.
 */
package com.brabelor.nosql;

/**
 * 查询排序条件：一个字段和它的排序方向
 */
public class NoSqlSort {

	/**
	 * 排序字段名
	 */
	private String columnName;

	/**
	 * 排序方向
	 */
	private NOSQL_ORDER order;

	public NoSqlSort(String columnName, NOSQL_ORDER order) {
		this.columnName = columnName;
		this.order = order;
	}

	public String getColumnName() {
		return columnName;
	}

	public NOSQL_ORDER getOrder() {
		return order;
	}
}
