/*
 * Builds the SQL text for the trigger table, resolving the table name and every column name
 * through the supplied DBNameResolver instead of hard-coding them. Statements take their values
 * through ? placeholders, and the column order written into each string fixes the order in which
 * callers must bind parameters. The query-condition, recycle-table and log-sequence hooks of
 * SQLBuilder return null, so only insert, select, update and delete text is produced.
 */
package com.brabelor.framework.task.trigger.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 触发器的SQL生成类;
 */
public class TriggerSqlBuilder implements SQLBuilder {

    /**
     * 根据触发器的ID删除一个触发器;
     * @param dbNameResolver -- DBNameResolver
     * @return -- SQL语句;
     */
    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        // Deletes by the id column, so the caller binds exactly one value, the trigger id; with a
        // resolver mapping the table to T and the column to C, the result is DELETE FROM T WHERE
        // C=?
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("DELETE FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(TriggerTable.TriggerDesc))
                .append(" WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.id))
                .append("=?");
        return sqlBuilder.toString();
    }
    
    /**
     * 根据taskId删除触发器的SQL语句;
     * @param dbNameResolver -- DBNameResolver
     * @return -- SQL语句;
     */
    public String buildDeleteSqlByTaskID(DBNameResolver dbNameResolver) {
        // Filters on the taskDesc column rather than id, so one execution removes every trigger
        // row whose taskDesc equals the bound value, which may be zero, one or many rows.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("DELETE FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(TriggerTable.TriggerDesc))
                .append(" WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.taskDesc))
                .append("=?");
        return sqlBuilder.toString();
    }

    /**
     * 插入一个触发器对象;
     * @param dbNameResolver -- DBNameResolver
     * @return -- SQL语句;
     */
    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("INSERT INTO ");
        // The column list opened here and the VALUES clause below must stay the same length and
        // order; adding a column means extending both.
        sqlBuilder.append(dbNameResolver.getTableName(TriggerTable.TriggerDesc)).append(" (");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.id)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.taskDesc)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.type)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.repeatEvery)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.repeatOn)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.startOn)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.endType)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.endOn)).append(") ");
        // Eight placeholders, bound in column order: id, taskDesc, type, repeatEvery, repeatOn,
        // startOn, endType, endOn.
        sqlBuilder.append("VALUES (?, ?, ? ,?, ?, ?, ?, ?)");
        return sqlBuilder.toString();
    }

    /**
     * 获得搜索触动器的SQL语句;
     * @param dbNameResolver -- DBNameResolver;
     * @return -- SQL语句;
     */
    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        // Reads the same eight columns in the same order as the insert, so a row mapper can use
        // one index layout for both.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.id)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.taskDesc)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.type)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.repeatEvery)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.repeatOn)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.startOn)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.endType)).append(",");
        // The separator carries its own spaces because the table name is appended directly after
        // it.
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.endOn)).append(" FROM ");
        // No WHERE clause is added, so the text as returned matches every row of the table.
        sqlBuilder.append(dbNameResolver.getTableName(TriggerTable.TriggerDesc));
        return sqlBuilder.toString();
    }

    /**
     * 生成一个更新SQL语句; 用于根据内存对象更新数据;
     * @param dbNameResolver -- DBNameResolver
     * @return -- SQL语句;
     */
    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        // The id column is not in the SET list, so this statement cannot change a trigger's id; id
        // appears only in the WHERE clause.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("UPDATE ");
        sqlBuilder.append(dbNameResolver.getTableName(TriggerTable.TriggerDesc)).append(" SET ");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.taskDesc)).append("=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.type)).append("=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.repeatEvery)).append("=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.repeatOn)).append("=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.startOn)).append("=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.endType)).append("=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.endOn)).append(" WHERE ");
        // The id placeholder is the last one in the string, so it is bound after all SET values.
        sqlBuilder.append(dbNameResolver.getColumnName(TriggerColumnName.id)).append("=?");
        return sqlBuilder.toString();
    }

    /**
     * 获取表名称;
     * @param dbNameResolver -- DBNameResolver
     * @return -- 表名称;
     */
    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        // Uses the same enum constant as the statement builders, so the name returned matches the
        // table those statements touch.
        return dbNameResolver.getTableName(TriggerTable.TriggerDesc);
    }

    /**
     * 根据字段获得一个对应的列名;
     * @param dbNameResolver -- DBNameResolver
     * @param name -- 对象属性;
     * @return -- 列名;
     */
    @Override
    public String getColumnNameByProperty(
            DBNameResolver dbNameResolver, String name) {
        // Enum.valueOf matches the constant name exactly and case-sensitively; an unknown property
        // name throws IllegalArgumentException and a null name throws NullPointerException.
        return dbNameResolver.getColumnName(TriggerColumnName.valueOf(name));
    }

    /**
     * 获得回收表的名称, 总是返回空;
     * @param dbNameResolver -- DBNameResolver
     * @return -- 总是返回空;
     */
    @Override
    @Deprecated
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    /**
     * 总是返回空;
     */
    @Override
    public String getQueryConditionCountSql(List<String> paraNameList)
            throws Exception {
        return null;
    }

    /**
     * 总是返回空;
     */
    @Override
    public String getQueryConditionSql(List<String> paraNameList)
            throws Exception {
        return null;
    }

    /**
     * 获取日志序列名;
     * @param dbNameResolver -- DBNameResolver
     * @return -- 总是返回空;
     */
    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }
}
