/*
 * Supplies the per-property pieces used to assemble SQL from a bean: column names followed by a
 * comma or an equals sign, ? placeholders followed by a comma or and, and the binding of a value
 * to a PreparedStatement. Each piece reads the property through its getter and contributes nothing
 * when the value is null; all but buildFieldByComma also skip a property whose column name
 * resolves to an empty string. Callers run an appender pass and a setFieldsValue pass over the
 * same properties, so the skip rules must stay aligned for placeholders and bound values to match.
 */
package com.brabelor.framework.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.DateUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
 * 拼接sql语句用到的方法
 * 
 */
public class SqlAssistance {

	/**
	 * 构造
	 * 
	 * @param dbnameresolver
	 *            数据库的名称识别
	 * @param sqlbuilder
	 *            JAVA bean属性和表字段映射关系
	 */
	public SqlAssistance(DBNameResolver dbnameresolver, SQLBuilder sqlbuilder) {
		this.dbnameresolver = dbnameresolver;
		this.sqlbuilder = sqlbuilder;
	}

	/**
	 * <匹配的字段用逗号分开>
	 * 
	 */
	public <T extends BaseBean> void buildFieldByComma(StringBuffer fieldNames,
			PropertyDescriptor prop, T baseBean) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		Object value = prop.getReadMethod().invoke(baseBean);

		if (value != null) {
			String name = prop.getName();
			String columnName = sqlbuilder.getColumnNameByProperty(
					dbnameresolver, name);

			// Leaves a trailing comma after each column for the caller to remove; unlike the other
			// appenders it adds the column even when its resolved name is empty.
			fieldNames.append(columnName).append(",");
			logger.debug(prop.getName());
		}
	}

	private Logger logger = LogManager.getLogger(SqlAssistance.class);

	/**
	 * Returns the next free parameter index: it advances by one only when a value is bound, so a
	 * null value or empty column name returns index unchanged.
	 */
	public <T extends BaseBean> int setFieldsValue(PropertyDescriptor prop,
			T baseBean, int index, PreparedStatement pstmt)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SQLException {
		Object value = prop.getReadMethod().invoke(baseBean);

		if (value != null) {

			String name = prop.getName();
			String columnName = sqlbuilder.getColumnNameByProperty(
					dbnameresolver, name);

			if (!"".equalsIgnoreCase(columnName)) {

				// Property names are tested case-insensitively, D_ for date columns and N_ for
				// numeric ones; a D_ property that is not a Date is parsed from its toString with
				// pattern yyyy-MM-dd into a java.sql.Date.
				if (prop.getName().toUpperCase().startsWith("D_")) {
					if (Date.class == prop.getPropertyType()) {
						pstmt.setObject(index, value);
					} else if (Date.class == prop.getPropertyType()) {
						pstmt.setObject(index, new Date(((Date) value).getTime()));
					} else {
						pstmt.setDate(
								index,
								new java.sql.Date(DateUtil.stringtoDate(
										value.toString(), "yyyy-MM-dd")
										.getTime()));
					}

				} else if (prop.getName().toUpperCase().startsWith("N_")) {
					// A BigDecimal is bound as its plain string with trailing zeros stripped, so
					// 100.00 is sent as 100 and 2.50 as 2.5.
					if (BigDecimal.class.isAssignableFrom(prop
							.getPropertyType())) {
						/** 金额字段强制转换String值进行查询 */
						pstmt.setObject(index,
								((BigDecimal) value).stripTrailingZeros()
										.toPlainString());
					}else {
						pstmt.setObject(index, value);
					}
				} else {
					// An exact java.util.Date, not a subclass, is wrapped as java.sql.Date with
					// the same milliseconds; other values go to setObject as they are.
					if (value.getClass() == Date.class) {
						pstmt.setObject(index,
								new java.sql.Date(((Date) value).getTime()));
					} else {
						pstmt.setObject(index, value);
					}
				}

				logger.debug(String.valueOf(index) + " " + prop.getName()
						+ " : " + value.toString());
				index++;
			}
		}
		return index;
	}

	/**
	 * <匹配的字段用and连接>
	 * 
	 */
	public <T extends BaseBean> void buildWildcardsByAnd(StringBuffer wildcards,
			PropertyDescriptor prop, T baseBean) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {

		// A property of type Class, such as the one from getClass, never gets a placeholder.
		if (prop.getPropertyType() == Class.class) {
			return;
		}
		Object value = prop.getReadMethod().invoke(baseBean);
		if (value != null) {
			String columnName = sqlbuilder.getColumnNameByProperty(
					dbnameresolver, prop.getName());
			if (!"".equalsIgnoreCase(columnName)) {
				// The trailing " and " is five characters, which is what
				// CheckUniqueColumnAssistance strips from the end of the clause.
				wildcards.append("?").append(" and ");
			}
		}
	}

	/**
	 * <填占位符字段用逗号分开>
	 * 
	 */
	public <T extends BaseBean> void buildWildcardsByComma(StringBuffer wildcards,
			PropertyDescriptor prop, T baseBean) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {

		Object value = prop.getReadMethod().invoke(baseBean);
		if (value != null) {
			String name = prop.getName();
			String columnName = sqlbuilder.getColumnNameByProperty(
					dbnameresolver, name);
			if (!"".equalsIgnoreCase(columnName)) {
				wildcards.append("?").append(",");
			}
		}
	}

	/**
	 * <字段名后接等号>
	 * 
	 */
	public <T extends BaseBean> void buildFieldByEqual(StringBuffer fieldNames,
			PropertyDescriptor prop, T baseBean) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		Object value = prop.getReadMethod().invoke(baseBean);
		if (value != null) {
			String name = prop.getName();
			String columnName = sqlbuilder.getColumnNameByProperty(
					dbnameresolver, name);
			if (!"".equalsIgnoreCase(columnName)) {

				fieldNames.append(columnName).append("=");
			}
		}
	}

	/**
	 * The sql builder.
	 */
	protected SQLBuilder sqlbuilder = null;

	/**
	 * The name resolver of the underline database.
	 */
	protected DBNameResolver dbnameresolver = null;

}
