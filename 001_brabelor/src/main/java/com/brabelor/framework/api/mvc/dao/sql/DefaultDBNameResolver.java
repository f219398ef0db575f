package com.brabelor.framework.api.mvc.dao.sql;

/**
 * 数据库名称默认转换处理 <br>
 * 默认处理是对于字段/表名称全部转换成大写
 * 
 * 
 */
public class DefaultDBNameResolver implements DBNameResolver {

    /**
     * 转换字段名称
     * 
     * @param columnName
     *            列名称枚举
     * @return 字段名称
     */
    @Override
    public <E extends Enum<?>> String getColumnName(E columnName) {
        // Uses toString(), so an enum that overrides it decides the name; the result is then
        // upper-cased.
        return columnName.toString().toUpperCase();
    }

    /**
     * 转换表名称
     * 
     * @param tableName
     *            表名称枚举
     * @return 表名称
     */
    @Override
    public <E extends Enum<?>> String getTableName(E tableName) {
        return tableName.toString().toUpperCase();
    }

    /**
     * 获取序列名称，默认规则为SEQU+表名称去掉第一个字符后的部分
     * 
     * @param tableName
     * @return 序列名称
     */
    @Override
    public <E extends Enum<?>> String getSequenceName(E tableName) {
        // Drops the first character and keeps the case as is, e.g. TABC_USER gives SEQUABC_USER; a
        // one-character name gives just SEQU.
        return "SEQU" + tableName.toString().substring(1);
    }

    /**
     * 获取日志序列名称
     * 
     * @param tableName
     * @return 序列名称
     */
    @Override
    public <E extends Enum<?>> String getLogSequenceName(E tableName) {
        return "SEQ_" + tableName.toString();
    }

    /**
     * 获取日志表名称
     * 
     * @param tableName
     * @return 表名称
     */
    @Override
    public <E extends Enum<?>> String getLogTableName(E tableName) {
        // The first character is replaced by R and only the rest is upper-cased, e.g. tabc_user
        // gives RABC_USER_R.
        return "R" + tableName.toString().substring(1).toUpperCase() + "_R";
    }

}
