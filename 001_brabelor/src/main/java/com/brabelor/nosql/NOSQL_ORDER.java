package com.brabelor.nosql;

/**
 * nosql排序方向：索引和查询排序使用
 */
public enum NOSQL_ORDER {
	/**
	 * 升序
	 */
	ASC,
	/**
	 * 降序
	 */
	DESC
}
