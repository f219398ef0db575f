/*
 * Holds an SQLBuilder and a DBNameResolver and, for each FilterBean, resolves the bean's field
 * code to a column name through them. buildFilterSql returns null for any list, and a null list
 * throws NullPointerException at the loop.
 */
package com.brabelor.framework.db;

import com.brabelor.framework.api.database.pojo.FilterBean;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class FilterSqlBuilder {

	private SQLBuilder builder = null;

	private DBNameResolver dbnameresolver = null;

	public FilterSqlBuilder(DBNameResolver dbnameresolver, SQLBuilder sqlbuilder) {

		this.builder = sqlbuilder;
		this.dbnameresolver = dbnameresolver;
	}

	public String buildFilterSql(List<FilterBean> lstFilter, String alias) {

		for (FilterBean bean : lstFilter) {
			String columnName = this.builder.getColumnNameByProperty(dbnameresolver, bean.getFieldCode());

			"".equalsIgnoreCase(columnName);
		}

		return null;
	}
}
