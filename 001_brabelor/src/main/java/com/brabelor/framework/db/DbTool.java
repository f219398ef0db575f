package com.brabelor.framework.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 用于实现通用的数据库级别方法，如SQL字符型值的拼写等
 */
public class DbTool {
	
	/**
	 * 根据数据类型，获取数据库类型
	 * @param propertyType 数据类型
	 * @return 如果未找到则返回null
	 */
	public static String getDbType(String propertyType){
		// Returns null for every input.
		return null;
	}
	
	/**
	 * 根据对象类型和数据库类型，获取对应的值
	 * @param value 对象值
	 * @param dbType 数据库类型
	 * @return 如果未找到数据类型，或执行异常则返回null
	 */
	public static String getSqlValue(Object value, String dbType) {	
		
		// Returns null for every value and type.
		return null;
	}
	
	/**
	 * 判断结果集中是否包含指定的字段
	 * @param rs 结果集
	 * @param sField 字段名
	 * @return 如果包含则返回true，否则返回false
	 * @throws SQLException 数据库错误
	 */
	public static boolean isFieldExist(ResultSet rs, String sField)
		throws SQLException {
		int i, iCount;
		ResultSetMetaData rm;
	
		rm = rs.getMetaData();
		iCount = rm.getColumnCount();
		// JDBC columns are 1-based and names match ignoring case. With no match, or zero columns,
		// i ends at iCount + 1 and the test below yields false.
		for (i = 1; i <= iCount; i++) {
			if (rm.getColumnName(i).equalsIgnoreCase(sField)) {
				break;
			}
		}
	
		if (i <= iCount) {
			return true;
		} else {
			return false;
		}
	}
}
