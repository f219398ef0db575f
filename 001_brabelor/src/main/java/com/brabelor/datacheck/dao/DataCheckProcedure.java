/*
 * Two H2 stored functions, one for uniqueness and one for dependence, that count matching rows and
 * return a one-row result. The result's last column carries the verdict. Both public methods use
 * count to run a parameterised COUNT(*) and result to build the row. isColumnList skips the query
 * while H2 only asks for the result columns.
 */
package com.brabelor.datacheck.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * CheckBaseDao调用的检查存储过程（H2）：schema.sql 中以 CREATE ALIAS 注册。
 * GeneralDao.callPrcWithReturnString 以 {call 过程名(入参..., ?)} 调用，并把最后一个参数登记为输出参数；
 * H2 没有输出参数，登记的第 n 个参数读取 CALL 结果的第 n 列，所以这里返回一行结果，每个参数一列，最后一列为检查结果。
 * 入参依次为：表名、逗号分隔的列名、同顺序逗号分隔的值（见 CheckExcute）。
 */
public class DataCheckProcedure {

	/**
	 * 唯一性检查：表中已有相同键值的记录时返回提示信息（#OperName#由CheckExcute换成操作名称），否则返回Success
	 */
	public static ResultSet uniqueCheck(Connection conn, String tableName, String fields, String values, String result)
			throws SQLException {
		// This default is returned when no row matches, or when H2 is only compiling the call.
		String retStr = "Success";
		if (!isColumnList(conn) && count(conn, tableName, fields, values) > 0) {
			retStr = new StringBuilder(tableName).append("中已存在").append(fields).append("为【").append(values)
					.append("】的记录，不能#OperName#").toString();
		}
		return result(tableName, fields, values, retStr);
	}

	/**
	 * 依赖性检查：表名为“依赖表,被检查表”，依赖表中仍有记录使用该键值时返回Fault，否则返回Success
	 */
	public static ResultSet dependanceCheck(Connection conn, String tableNames, String fields, String values,
			String result) throws SQLException {
		String retStr = "Success";
		// Only the first name is queried. For "T_DEP,T_MAIN" the count runs on T_DEP, and the full
		// string is echoed back in the result row.
		if (!isColumnList(conn) && count(conn, tableNames.split(",")[0], fields, values) > 0) {
			retStr = "Fault";
		}
		return result(tableNames, fields, values, retStr);
	}

	/**
	 * 表中各列等于对应值的记录数；表名、列名来自检查配置，值作为参数传入
	 */
	private static int count(Connection conn, String tableName, String fields, String values) throws SQLException {
		String[] columns = fields.split(",");
		// The -1 limit keeps trailing empty values. For fields "A,B", values "x," gives the keys
		// "x" and "". Without the limit, keys would be shorter than columns and keys[i] would
		// throw.
		String[] keys = values.split(",", -1);
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(tableName).append(" WHERE ");
		for (int i = 0; i < columns.length; i++) {
			// For fields "A,B" this builds "SELECT COUNT(*) FROM T WHERE A=? AND B=?".
			sql.append(i > 0 ? " AND " : "").append(columns[i]).append("=?");
		}
		PreparedStatement pst = conn.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < columns.length; i++) {
				pst.setString(i + 1, keys[i]);
			}
			ResultSet rs = pst.executeQuery();
			// COUNT(*) yields exactly one row, so the result of next() is not checked.
			rs.next();
			return rs.getInt(1);
		} finally {
			pst.close();
		}
	}

	/**
	 * H2 在编译CALL时以该连接调用函数，只取结果的列
	 */
	private static boolean isColumnList(Connection conn) throws SQLException {
		return "jdbc:columnlist:connection".equals(conn.getMetaData().getURL());
	}

	private static ResultSet result(String tableName, String fields, String values, String retStr) {
		SimpleResultSet rs = new SimpleResultSet();
		// There is one column per SQL argument, in call order, so the fourth argument, which is
		// registered as output, reads the RESULT column.
		rs.addColumn("TABLE_NAME", Types.VARCHAR, 4000, 0);
		rs.addColumn("FIELDS", Types.VARCHAR, 4000, 0);
		rs.addColumn("KEY_VALUES", Types.VARCHAR, 4000, 0);
		rs.addColumn("RESULT", Types.VARCHAR, 4000, 0);
		rs.addRow(tableName, fields, values, retStr);
		return rs;
	}
}
