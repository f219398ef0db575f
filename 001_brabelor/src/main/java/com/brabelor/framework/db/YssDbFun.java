/*
 * Reads table metadata over JDBC. It gets unique-index columns from the Oracle views
 * USER_IND_COLUMNS and USER_INDEXES, and it gets column names, type names and display sizes from
 * the metadata of an empty "select * ... where 1=2" result. Each method opens its own connection,
 * through the shared dao or, for the Log user type, straight from the pool, and releases it in
 * finally. Table names are joined into SQL only after tableIdentifier accepts every dot-separated
 * part. The unique-key query instead binds the name as a parameter.
 */
package com.brabelor.framework.db;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YssDbFun {
	/**
	 * One GeneralDao per instance, built over the pool from DbPoolFactory; the methods below take
	 * connections through it.
	 */
	protected GeneralDao dao = new GeneralDao(DbPoolFactory.getInstance().getPool(), null);
	/**
	 * 获取表的唯一索引字段（键：索引名，值：字段列表）
	 * @param tableName
	 * @return
	 * @throws Exception
	 */
	public HashMap<String, List<String>> getUniqueKeyColumn(String tableName) throws Exception {
		// Points at the column list of the index on the current row and is swapped whenever a new
		// index name appears.
		List<String> lstColumn = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer bufSql = new StringBuffer();
    	HashMap<String, List<String>> mapColumn = new HashMap<String, List<String>>();

		try {
			conn = dao.loadNewConnection();
			// Unique-index columns are returned without C_IDEN and any column starting with ID. An
			// index made only of such columns drops out entirely. Ordering by index and
			// COLUMN_POSITION keeps each list in the index's column order.
			bufSql.append("SELECT INDEX_NAME,TABLE_NAME,COLUMN_NAME ")
			.append(" FROM USER_IND_COLUMNS A ")
			.append(" WHERE EXISTS (SELECT INDEX_NAME ")
			.append(" FROM USER_INDEXES B ")
			.append(" WHERE UNIQUENESS = 'UNIQUE' ")
			.append(" AND TABLE_NAME = ? ")
			.append(" AND A.INDEX_NAME = B.INDEX_NAME) ")
			//不要ID列
			.append(" AND (A.COLUMN_NAME != 'C_IDEN' ").append(" AND A.COLUMN_NAME NOT LIKE 'ID%') ")
			.append(" ORDER BY INDEX_NAME, COLUMN_POSITION");
			pst = conn.prepareStatement(bufSql.toString());
			pst.setString(1, tableName);
			rs = pst.executeQuery();
			while (rs.next()) {
				String indexName = rs.getString("INDEX_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				// Groups rows by index. For example, rows (UK1,A), (UK1,B), (UK2,C) give
				// {UK1=[A,B], UK2=[C]}.
				if(mapColumn.containsKey(indexName)){
					lstColumn = mapColumn.get(indexName);
				} else {
					lstColumn = new ArrayList<String>();
					mapColumn.put(indexName, lstColumn);
				}
				lstColumn.add(columnName);
			}

			return mapColumn;
    	} catch (Exception ex) {
			// Rethrown unchanged so callers see the original SQL error, and the finally block
			// still closes everything.
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
            StringUtil.clearStringBuffer(bufSql);
		}
    }
	public HashMap getFieldsType(String sTableName) throws YssException {		//根据表的名称获得该表各个字段的类型
		HashMap hmResult = new HashMap();
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String strSql = ""; //存放SQL语句
		Connection conn = null;
		try {
			conn = dao.loadNewConnection();
			// The false condition returns no rows, but the driver still describes every column of
			// the table.
			strSql = "select * from " + tableIdentifier(sTableName) + " where 1=2";
			rs = dao.openResultSet(strSql,conn);
			rsmd = rs.getMetaData();
			//取得结果集的字段数目
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				// Keys are upper-cased and trimmed, so callers must look up upper-case names. Two
				// columns with the same normalized name would leave only the later type.
				hmResult.put(rsmd.getColumnName(i).toUpperCase().trim(),
						rsmd.getColumnTypeName(i));
			}
			//这里要注意 ，字段类型是从 1开始
			return hmResult;
		} catch (Exception e) {
			// The cause is not chained, so only this message reaches the caller.
			throw new YssException("获取表【" + sTableName + "】的字段类型出错");
		} finally{
			dao.closeResultSetFinal(rs);
			dao.releaseConnection(conn);
		}

	}
	
	/**
	 * Uses the caller's result set and leaves it open. Unlike the table version, names are kept
	 * exactly as the driver reports them.
	 */
	public HashMap getFieldsType(ResultSet rs) throws YssException {		//根据结果集获得各个字段的类型
		HashMap hmResult = new HashMap();
		ResultSetMetaData rsmd = null;
		try {
			rsmd = rs.getMetaData();
			//取得结果集的字段数目
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				hmResult.put(rsmd.getColumnName(i),
						rsmd.getColumnTypeName(i));
			}
			//这里要注意 ，字段类型是从 1开始
			return hmResult;
		} catch (Exception e) {
			throw new YssException("获取表的字段类型出错");
		}
	}

	public String[] getFieldsParam(String sTableName) throws YssException { //根据表的名称获得该表各个字段的类型
		String[] arrResult = null; //用于存放个字段信息的字符串数组
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String strSql = ""; //存放SQL语句
		Connection conn = null;
		try {
			conn = dao.loadNewConnection();
			strSql = "select * from " + tableIdentifier(sTableName) + " where 1=2";
			rs = dao.openResultSet(strSql,conn);
			rsmd = rs.getMetaData();
			//取得结果集的字段数目
			arrResult = new String[rsmd.getColumnCount()];
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				// Each entry has the form name,type,size; for example, a VARCHAR2(20) column
				// C_CODE gives "C_CODE,VARCHAR2,20".
				arrResult[i - 1] = rsmd.getColumnName(i) + "," +
						rsmd.getColumnTypeName(i) + "," +
						rsmd.getColumnDisplaySize(i);
			}
			//这里要注意 ，字段类型是从 1开始
			return arrResult;
		} catch (Exception e) {
			throw new YssException("获取表【" + sTableName + "】的字段参数出错");
		} finally{
			dao.closeResultSetFinal(rs);
			dao.releaseConnection(conn);
		}

	}
	/**
	 * 获取表的字段参数
	 * */
	public String[] getFieldsParam(String sTableName,DbUserType dbUser) throws YssException { //根据表的名称获得该表各个字段的类型
		String[] arrResult = null; //用于存放个字段信息的字符串数组
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String strSql = ""; //存放SQL语句
		Connection conn = null;
		try {

			strSql = "select * from " + tableIdentifier(sTableName) + " where 1=2";
			// Business connections come through the dao and Log connections directly from the
			// pool. A null dbUser makes the switch throw, which surfaces as the YssException
			// below.
			switch (dbUser) {
			case Business:
				conn = dao.loadNewConnection();
				break;
			case Log:
				conn = DbPoolFactory.getInstance().getPool().getConnection();
				break;
			default:
			}

			rs = dao.openResultSet(strSql,conn);
			
			// When no result set comes back, the method returns null rather than an empty array.
			if(rs!=null){
				rsmd = rs.getMetaData();
				//取得结果集的字段数目
				arrResult = new String[rsmd.getColumnCount()];
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					arrResult[i - 1] = rsmd.getColumnName(i) + "," +
							rsmd.getColumnTypeName(i) + "," +
							rsmd.getColumnDisplaySize(i);
				}
			}
			
			//这里要注意 ，字段类型是从 1开始
			return arrResult;
		} catch (Exception e) {
			throw new YssException("获取表【" + sTableName + "】的字段参数出错");
		} finally{
			dao.closeResultSetFinal(rs);
			dao.releaseConnection(conn);
		}

	}
	/**
	 * 获取表的字段名称
	 * */
	public String[] getFieldsName(String sTableName,DbUserType dbUser) throws YssException {
		String[] arrResult = null; //用于存放个字段信息的字符串数组
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String strSql = ""; //存放SQL语句
		Connection conn = null;
		try {
			strSql = "select * from " + tableIdentifier(sTableName) + " where 1=2";
			switch (dbUser) {
			case Business:
				conn = dao.loadNewConnection();
				break;
			case Log:
				conn = DbPoolFactory.getInstance().getPool().getConnection();
				break;
			default:
			}
			rs = dao.openResultSet(strSql,conn);
			if(rs!=null){
			rsmd = rs.getMetaData();
			//取得结果集的字段数目
			arrResult = new String[rsmd.getColumnCount()];
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				arrResult[i - 1] = rsmd.getColumnName(i) ;
			
			}
			}
			//这里要注意 ，字段类型是从 1开始
			return arrResult;
		} catch (Exception e) {
			throw new YssException("获取表【" + sTableName + "】的字段参数出错");
		} finally{
			dao.closeResultSetFinal(rs);
			// Released through DbFun here, while the other metadata methods release through the
			// dao.
			DbFun.releaseConnection(conn);
		}

	}

	/**
	 * Trims the name and returns it only if every dot-separated part passes isIdentifierPart. The
	 * -1 limit keeps empty parts, so "A..B" or "T." are rejected. "SCH.T_DATA" passes, while "T X"
	 * fails at the space.
	 */
	private static String tableIdentifier(String tableName) throws YssException {
		String name = tableName == null ? "" : tableName.trim();
		for (String part : name.split("\\.", -1)) {
			if (!isIdentifierPart(part)) {
				throw new YssException("表名无效：" + tableName);
			}
		}
		return name;
	}

	private static boolean isIdentifierPart(String part) {
		// A quoted part needs at least one character between its quotes, no inner quote and no
		// NUL. The two-character "" falls through and fails the letter check.
		if (part.length() > 2 && part.startsWith("\"") && part.endsWith("\"")) {
			return part.indexOf('"', 1) == part.length() - 1 && part.indexOf('\0') < 0;
		}
		// An unquoted part must start with a letter and continue with letters, digits, _, $ or #.
		// Character.isLetter also accepts non-Latin letters.
		if (part.isEmpty() || !Character.isLetter(part.charAt(0))) {
			return false;
		}
		for (int i = 1; i < part.length(); i++) {
			char c = part.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') {
				return false;
			}
		}
		return true;
	}
}
