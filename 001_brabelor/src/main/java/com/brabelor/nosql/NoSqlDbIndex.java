/*
 * Exposes only getters, so nothing in this class sets its fields. unique reads false, and
 * columnName, indexName and order read null until they are filled from outside.
 */
package com.brabelor.nosql;

/**
 * 文档集合的索引定义：创建集合客户端时按此建立单字段索引
 */
public class NoSqlDbIndex {

	/**
	 * 索引字段名
	 */
	private String columnName;

	/**
	 * 索引名称
	 */
	private String indexName;

	/**
	 * 索引排序方向
	 */
	private NOSQL_ORDER order;

	/**
	 * 是否唯一索引
	 */
	private boolean unique;

	public String getColumnName() {
		return columnName;
	}

	public String getIndexName() {
		return indexName;
	}

	public NOSQL_ORDER getOrder() {
		return order;
	}

	public boolean isUnique() {
		return unique;
	}
}
