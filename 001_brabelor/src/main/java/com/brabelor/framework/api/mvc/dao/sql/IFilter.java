package com.brabelor.framework.api.mvc.dao.sql;

import com.brabelor.framework.api.database.pojo.FilterBean;
import com.brabelor.framework.db.FilterSqlBuilder;

import java.util.List;

/**
 * 查询条件过滤sql生成器接口
 * 
 * 
 */
public interface IFilter {

    /**
     * 带查询条件sql生成实现
     * 
     * @param inClause
     *            查询枚举列表
     * @param sqlBothConnect
     *            sql 从句连接符
     * @return 查询条件sql
     * @throws Exception
     *             异常
     */
    public String getQueryConditionSql(List<FilterBean> inClause,
            FilterSqlBuilder sqlBothConnect) throws Exception;

    /**
     * 带查询条件总记录数sql生成实现
     * 
     * @param inClause
     *            查询枚举列表
     * @param sqlBothConnect
     *            sql 从句连接符
     * @return 带查询条件总记录数sql
     * @throws Exception
     *             异常
     */
    public String getQueryConditionCountSql(List<FilterBean> inClause,
            FilterSqlBuilder sqlBothConnect) throws Exception;
}
