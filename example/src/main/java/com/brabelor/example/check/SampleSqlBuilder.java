/*
 * Maps a property name from a data-check configuration to a column name by turning it into a
 * SampleColumnName constant and asking the resolver.
 */
package com.brabelor.example.check;

import com.brabelor.datacheck.dao.DataCheckSqlBuilder;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;

/**
 * 示例服务的SQL构造器：数据检查经它把检查配置中的属性名换成列名，其余SQL由服务自己写
 */
public class SampleSqlBuilder extends DataCheckSqlBuilder {

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// valueOf throws IllegalArgumentException for a name with no matching constant and
		// NullPointerException for null, so every configured property must match a constant
		// exactly.
		return dbNameResolver.getColumnName(SampleColumnName.valueOf(propertyName));
	}
}
