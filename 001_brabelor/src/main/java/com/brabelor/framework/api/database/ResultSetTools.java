package com.brabelor.framework.api.database;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.beans.PropertyDescriptor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashSet;
import java.util.Set;

/**
 * 结果集操作工具：按DAO的SQLBuilder把结果集当前行的列值设到实体属性上。
 */
public class ResultSetTools {

	private DBNameResolver dbNameResolver = null;

	private SQLBuilder sqlbuilder = null;

	public ResultSetTools(DBNameResolver dbNameResolver, SQLBuilder sqlbuilder) {
		this.dbNameResolver = dbNameResolver;
		this.sqlbuilder = sqlbuilder;
	}

	/**
	 * 将结果集的当前行转换为实体对象
	 * <p>
	 * Each property's column name comes from sqlbuilder.getColumnNameByProperty. Properties with
	 * no setter, with an empty or failing column lookup, or whose column is not in the result set
	 * are skipped and keep the value set by the class's constructor; so are SQL NULLs. Values are
	 * converted to the property type by DaoAssistance.resultSetValueConvert.
	 * 
	 * @param rs 已定位到当前行的结果集
	 * @param clazz 实体类，须有无参构造器
	 * @param props clazz的属性描述
	 * @return 设值后的实体对象
	 */
	public BasePojo ResultToBean(ResultSet rs, Class<?> clazz, PropertyDescriptor[] props) throws Exception {
		BasePojo pojo = (BasePojo) clazz.newInstance();
		// Column labels of the query, upper-cased, so a column is matched ignoring case.
		Set<String> columns = new HashSet<String>();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			columns.add(meta.getColumnLabel(i).toUpperCase());
		}
		for (PropertyDescriptor prop : props) {
			if (prop.getWriteMethod() == null || prop.getPropertyType() == null
					|| prop.getPropertyType().isAssignableFrom(Class.class)) {
				continue;
			}
			String columnName = null;
			try {
				columnName = sqlbuilder.getColumnNameByProperty(dbNameResolver, prop.getName());
			} catch (Exception e) {
				continue;
			}
			if (columnName == null || "".equals(columnName) || !columns.contains(columnName.toUpperCase())) {
				continue;
			}
			Object value = rs.getObject(columnName);
			if (value != null) {
				value = DaoAssistance.resultSetValueConvert(value, prop);
				prop.getWriteMethod().invoke(pojo, value);
			}
		}
		return pojo;
	}
}
