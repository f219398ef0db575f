/*
 * Checks whether a table already holds a row whose columns equal a pojo's current values for a
 * chosen list of columns, and formats those values into an error text. Both methods take the
 * column list and a map from column name to the bean property that supplies its value.
 * checkUniqueColumn builds the WHERE clause and binds values through SqlAssistance, whose
 * appenders and binder skip the same null or unmapped properties. The connection comes from the
 * caller and is not closed here.
 */
package com.brabelor.framework.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 查询语句条件中的字段或者字段列表的唯一性检查类。
 * 
 */
public class CheckUniqueColumnAssistance {


	private Connection conn = null;

	/**
	 * The name resolver of the underline database.
	 */
	private DBNameResolver dbNameResolver = null;

	/**
	 * The sql builder.
	 */
	private SQLBuilder sqlbuilder = null;

	private SqlAssistance sqlAssist = null;

	/**
	 * 构造
	 * 
	 * @param conn
	 *            传入的数据库连接
	 * @param sqlbuilder
	 *            JAVA bean属性和表字段映射关系
	 * @param dbNameResolver
	 *            数据库的名称识别
	 */
	public CheckUniqueColumnAssistance(Connection conn,
			SQLBuilder sqlbuilder, DBNameResolver dbNameResolver) {
		this.conn = conn;
		this.sqlbuilder = sqlbuilder;
		this.dbNameResolver = dbNameResolver;
		sqlAssist = new SqlAssistance(dbNameResolver, sqlbuilder);
	}

	/**
	 * Every name in values must be a key of mapMapping, since each lookup's read method is invoked
	 * directly; two columns give for example C_A=x,C_B=5, with Date values formatted by
	 * YssFun.formatDate.
	 */
	public <T extends BasePojo> String buildErrorMess(T pojo, HashMap<String, PropertyDescriptor> mapMapping,List<String> values)
			throws Exception {
		StringBuffer bufRet = new StringBuffer();
		if (values.size() == 0 || mapMapping.size() == 0) {
			return bufRet.toString();
		}
		for (String colName : values) {
			Object obj = mapMapping.get(colName).getReadMethod().invoke(pojo);
			if (obj instanceof Date) {
				bufRet.append(colName).append("=")
						.append(YssFun.formatDate((Date) obj));
			} else {
				bufRet.append(colName).append("=").append(String.valueOf(obj));
			}
			bufRet.append(",");
		}
		// Drops the comma after the last pair; values is non-empty here, so there is one.
		bufRet.setLength(bufRet.length() - 1);
		return bufRet.toString();

	}

	/**
	 * 用于检查传入的字段列表当前组合值是否重复
	 * 
	 * @param mapMapping
	 *            java bean属性和字段映射列表
	 * @param values
	 *            字段列表
	 */
	public <T extends BasePojo> boolean checkUniqueColumn(T pojo,
			HashMap<String, PropertyDescriptor> mapMapping,
			List<String> values) throws Exception {
		// True only when some row matches every given column. Any exception, SQL errors included,
		// is thrown on to the caller. Columns missing from mapMapping are skipped, and so are
		// properties whose value is null.
		boolean bResult = false;
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {

			if (values.size() == 0 || mapMapping.size() == 0) {
				return bResult;
			}
			bufSql.append("SELECT * FROM ");
			bufSql.append(sqlbuilder.getTableName(dbNameResolver));
			bufSql.append(" WHERE ");
			// Length right after WHERE, used below to tell whether any condition was appended.
			int whereLen = bufSql.length();
			for (String col : values) {
				if (mapMapping.containsKey(col)) {
					sqlAssist.buildFieldByEqual(bufSql, mapMapping.get(col),
							pojo);
					// Each column adds col=? and, so two columns give WHERE C_A=? and C_B=? and,
					// with the trailing and removed below.
					sqlAssist.buildWildcardsByAnd(bufSql, mapMapping.get(col),
							pojo);
				}
			}

			if (bufSql.length() == whereLen) {
				return bResult;
			}
			// 去掉末尾的 " and "
			bufSql.setLength(bufSql.length() - 5);
			pst = conn.prepareStatement(bufSql.toString());

			int index = 1;

			// Same filter and order as the clause-building loop, so setFieldsValue skips exactly
			// the properties that produced no placeholder and index tracks the ? marks.
			for (String col : values) {
				if (mapMapping.containsKey(col)) {
					index = sqlAssist.setFieldsValue(mapMapping.get(col), pojo,
							index, pst);
				}
			}

			rs = pst.executeQuery();
			// One matching row is enough to report a duplicate.
			if (rs.next()) {
				bResult = true;
			}

		} catch (Exception e) {
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return bResult;
	}
}
