package com.brabelor.framework.api.mvc.dao.sql;

import java.util.List;

/**
 * sql语句生成处理(增删改查)
 * <p>
 * 此处面向应用调用方提供增删改查四个功能可单独或混合调用
 * 
 */
public interface SQLBuilder {

    /**
     * insert生成语句
     * 
     * @param nameResolver
     *            名称转换处理
     * @return SQL插入语句
     */
    @Deprecated
    public String buildInsertSql(DBNameResolver nameResolver);

    /**
     * update生成语句
     * 
     * @param nameResolver
     *            名称转换处理
     * @return SQL修改语句(带动态过滤)
     */
    @Deprecated
    public String buildUpdateSql(DBNameResolver nameResolver);

    /**
     * delete生成语句
     * 
     * @param nameResolver
     *            名称转换处理
     * @return SQL删除语句(带动态过滤)
     */
    @Deprecated
    public String buildDeleteSql(DBNameResolver nameResolver);

    /**
     * select生成语句, 带动态过滤和排序
     * 
     * @param nameResolver
     *            名称转换处理
     * @return SQL查询语句(带动态过滤)
     */
    @Deprecated
    public String buildSelectSql(DBNameResolver nameResolver);

    /**
     * 获取表名称枚举值
     * 
     * @param nameResolver
     *            名称转换处理
     * @return 表名称
     */
    public String getTableName(DBNameResolver nameResolver);

    /**
     * 根据字段属性名称获取字段名
     * 
     * @param nameResolver
     *            名称转换处理
     * @param fieldName
     *            字段属性名
     * @return 字段名称
     */
    public String getColumnNameByProperty(DBNameResolver nameResolver,
            String fieldName);

    /**
     * 获取回收站数据存储表名称枚举值
     * 
     * @param nameResolver
     *            名称转换处理
     * @return 回收站表名称
     */
    public String getRecycleTableName(DBNameResolver nameResolver);

    /**
     * 获取日志数据产生所需要的序列
     * 
     * @param nameResolver
     *            名称转换处理
     * @return 日志序列名称
     */
    public String getLogSequenceName(DBNameResolver nameResolver);

    /**
     * 带查询条件sql生成实现
     * 
     * @param inClause
     *            查询枚举集合
     * @return sql语句
     * @throws Exception
     *             异常
     */
    public String getQueryConditionSql(List<String> inClause) throws Exception;

    /**
     * 带查询条件总记录数sql生成实现<br>
     * 
     * @param inClause
     *            查询枚举集合
     * @return 带查询条件总记录数sql
     * @throws Exception
     *             异常
     */
    public String getQueryConditionCountSql(List<String> inClause)
            throws Exception;

}
