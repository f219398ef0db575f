/*
 * Splits a comma-separated condition string, so a,b,c gives three elements, and turns it into a
 * java.sql.Array through OraDbTool set to dbservice001.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.db.OraDbTool;

import java.sql.Array;
import java.sql.Connection;

/**
 * 提供给dao层使用的工具；<br>
 */
public class SQLHandleUtil {

	@Deprecated
	public static java.sql.Array sqlOverLongCondition(String conds) throws Exception {
		Array array = null;
		try {
			OraDbTool dbTool =  OraDbTool.newInstance();
			dbTool.set("dbservice001");
			array = dbTool.sqlOverLongCondition(conds.split(","));
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}

	public static java.sql.Array sqlOverLongCondition(String conds,Connection conn) throws Exception {
		Array array = null;
		try {
			OraDbTool dbTool =  OraDbTool.newInstance();
			dbTool.set("dbservice001");
			// Same as the one-argument form but passes the caller's Connection on; any failure,
			// including a null conds, is rewrapped in a plain Exception.
			array = dbTool.sqlOverLongCondition(conds.split(","),conn);
		} catch (Exception ex) {
			throw new Exception(ex);
		}
		return array;
	}
}
