/*
 * Turns table and column enum constants into upper-cased names built from each constant's declared
 * name, and returns null for sequence, log-sequence and log-table names.
 */
package com.brabelor.framework.api.mvc.dao.sql;

/**
 * 数据库名称默认转换处理 <br>
 * 默认处理是返回枚举Name值并转换成大写
 * 
 * 
 */
public class NoChangeDBNameResolver implements DBNameResolver {

    /**
     * 转换字段名称
     * 
     * @param columnName
     *            列名称枚举
     * @return 字段名称
     */
    @Override
    public <N extends Enum<?>> String getColumnName(N columnName) {
        // name() is used rather than toString(), so a constant that overrides toString still maps
        // to its declared name, e.g. userId becomes USERID.
        return columnName.name().toUpperCase();
    }

    /**
     * 转换表名称
     * 
     * @param tableName
     *            表名称枚举
     * @return 表名称
     */
    @Override
    public <N extends Enum<?>> String getTableName(N tableName) {
        return tableName.name().toUpperCase();
    }

    @Override
    public <E extends Enum<?>> String getSequenceName(E tableName) {
        return null;
    }

    @Override
    public <E extends Enum<?>> String getLogSequenceName(E sequenceName) {
        return null;
    }

	@Override
	public <E extends Enum<?>> String getLogTableName(E tableName) {
		 return null;
	}
}
