package com.brabelor.framework.api.mvc.dao.sql;

/**
 * 数据库名称转换处理
 * 
 * 
 */
public interface DBNameResolver {

    /**
     * 转换表名称
     * 
     * @param <E>
     * @param tableName
     *            表名称枚举
     * @return 实际表名称
     */
    public <E extends Enum<?>> String getTableName(E tableName);

    /**
     * 转换列名称
     * 
     * @param <E>
     * @param columnName
     *            列名称枚举
     * @return 实际列名称
     */
    public <E extends Enum<?>> String getColumnName(E columnName);

    /**
     * 转换序列SEQUENCE名
     * 
     * @param <E>
     * @param sequenceName
     * @return
     */
    public <E extends Enum<?>> String getSequenceName(E sequenceName);

    /**
     * 转换日志数据产生所需要的序列
     * 
     * @param <E>
     * @param sequenceName
     * @return
     */
    public <E extends Enum<?>> String getLogSequenceName(E sequenceName);

    /**
     * 转换日志表名
     * 
     * @param <E>
     * @param tableName
     * @return
     */
    public <E extends Enum<?>> String getLogTableName(E tableName);
}
