/*
 * Joins field names into the comma-separated list placed between select and from, returning null
 * for a null or empty list.
 */
package com.brabelor.framework.util.db;

import com.brabelor.framework.api.util.VocabularyConsts;

import java.util.List;

/**
 * 一些特殊的SQL语句。
 */
public class SqlWrapper {
	/**
	 * 构造在select和from之间的字段列表，如果字段列表为空，则返回null。这不是一个SQL语句，
	 * 只是select子句中的一部分。
	 * @param fields 字段名列表。
	 * @return 以逗号分隔的字段列表
	 */
	public static String sqlFields(List<String> fields) {
		String sqlClause = null;
		if (fields == null || fields.isEmpty()) {
			return sqlClause;
		}
		StringBuffer buff = new StringBuffer();
		for (String fieldName : fields) {
			buff.append(fieldName).append(",");
		}
		// For [a, b] the buffer holds "a,b,"; the trailing comma is replaced with
		// VocabularyConsts.Blank, leaving "a,b" followed by that value.
		buff.replace(buff.lastIndexOf(","), buff.length(), VocabularyConsts.Blank);
		sqlClause = buff.toString();
		return sqlClause;
	}
}
