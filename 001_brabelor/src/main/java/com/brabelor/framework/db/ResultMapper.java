/*
 * Copies the current row of a JDBC ResultSet into a HashMap. The map is keyed either by the column
 * names from the result metadata, or by bean property names through a column-to-property map from
 * getPropertiesMap. The second overload rebuilds that map and reads the metadata on every call.
 * The third takes both ready-made, so a caller reading many rows can build them once. Only the
 * first overload rethrows SQLException; the other two log it and return whatever entries were
 * collected before the failure.
 */
package com.brabelor.framework.db;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class ResultMapper {
	private static Logger logger = LogManager.getLogger(ResultMapper.class);

	/**
	 * 获取查询结果
	 * @param rs
	 * @return
	 */
	public static HashMap<String, Object> getResultMap(ResultSet rs) {

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ResultSetMetaData rsmt = null;
		int columnCount = 0;
		String columnName = "";
		Object columnValue = null;
		try {
			rsmt = rs.getMetaData();
			columnCount = rsmt.getColumnCount();
			// JDBC column indexes start at 1, hence i + 1; when the row has no columns the map
			// stays empty.
			for (int i = 0; i < columnCount; i++) {
				columnName = rsmt.getColumnName(i + 1);
				// The value is fetched by name, not by index, so two columns with the same name
				// produce a single map entry.
				columnValue = rs.getObject(columnName);

				resultMap.put(columnName, columnValue);
			}
		} catch (SQLException e) {
			logger.log("查询失败：", e);
			throw new RuntimeException("查询失败：", e);
		}

		return resultMap;
	}

	/**
	 * 获取查询结果
	 * @param rs
	 * @return
	 */
	public static HashMap<String, Object> getResultMap(ResultSet rs, PropertyDescriptor[] properties, DBNameResolver dbNameResolver, SQLBuilder sqlBuilder) {

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		ResultSetMetaData rsmt = null;
		int columnCount = 0;
		String columnName = "";
		Object columnValue = null;
		try {
			// Built before the metadata is read and rebuilt on every call, so callers looping over
			// rows pay this cost per row.
			HashMap<String, String> propMap = getPropertiesMap(properties, dbNameResolver, sqlBuilder);

			rsmt = rs.getMetaData();
			columnCount = rsmt.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				columnName = rsmt.getColumnName(i + 1);
				// Columns with no matching property are left out, and mapped values are stored
				// under the property name rather than the column name.
				if (propMap.containsKey(columnName)) {
					columnValue = rs.getObject(columnName);

					resultMap.put(propMap.get(columnName), columnValue);
				}

			}
		} catch (SQLException e) {
			// The SQLException is swallowed here, so callers get a possibly partial map instead of
			// an exception.
			logger.log("查询失败：", e);
		}

		return resultMap;
	}

	/**
	 * rsmt is expected to describe rs, and propMap maps column name to property name in the shape
	 * getPropertiesMap returns.
	 */
	public static HashMap<String, Object> getResultMap(ResultSet rs, ResultSetMetaData rsmt, HashMap<String, String> propMap) {

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		int columnCount = 0;
		String columnName = "";
		Object columnValue = null;
		try {

			columnCount = rsmt.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				columnName = rsmt.getColumnName(i + 1);
				if (propMap.containsKey(columnName)) {
					columnValue = rs.getObject(columnName);

					resultMap.put(propMap.get(columnName), columnValue);
				}

			}
		} catch (SQLException e) {
			logger.log("查询失败：", e);
		}

		return resultMap;
	}

	/**
	 * Builds a column-name-to-property-name map by resolving each property through sqlBuilder; two
	 * properties that resolve to the same column leave only the later one.
	 */
	public static HashMap<String, String> getPropertiesMap(PropertyDescriptor[] properties, DBNameResolver dbNameResolver, SQLBuilder sqlBuilder) {
		HashMap<String, String> propsMap = new HashMap<String, String>();
		String columnName = "";
		String propName = "";
		for (PropertyDescriptor prop : properties) {
			propName = prop.getName();
			// Skips the "class" pseudo-property that bean introspection reports for getClass();
			// the check ignores case.
			if ("class".equalsIgnoreCase(propName)) {
				continue;
			}
			columnName = sqlBuilder.getColumnNameByProperty(dbNameResolver, propName);
			propsMap.put(columnName, propName);
		}
		return propsMap;
	}
}
