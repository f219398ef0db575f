/*
 * Generates the reminder table's SQL with every table and column name resolved through the
 * supplied DBNameResolver, so the builder keeps no state. Each statement relies on positional ?
 * markers, and callers such as RemIdrDao bind values in the order the columns are appended here.
 * The select has no WHERE clause, so callers can append their own filter.
 */
package com.brabelor.framework.task.remidr.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 处理任务提醒相关表（Reminder表）语句生成的类，产生对数据库中任务提醒表的基本增删改查操作字符串。
 * <p>
 */
public class RemIdrSqlBuilder implements SQLBuilder {

    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        // One placeholder: the reminder id.
        StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(RemIdrTable.Reminder)).append(
                " WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.id)).append(" =?");

        return sqlBuilder.toString();
    }

    /**
     * 删除某个任务的提醒信息
     */
    public String buildDeleteSqlByTaskID(DBNameResolver dbNameResolver) {
        // Deletes by the desc column, which holds the task ID, so one bound task ID removes all of
        // that task's reminders.
        StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");

        sqlBuilder.append(dbNameResolver.getTableName(RemIdrTable.Reminder)).append(
                " WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.desc)).append(
                " =?");

        return sqlBuilder.toString();
    }

    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        // Five columns (id, desc, value, unit and the auto-execute flag) match five ? markers, and
        // RemIdrDao.insert binds them in this order.
        StringBuilder sqlBuilder = new StringBuilder("INSERT INTO ");
        sqlBuilder.append(dbNameResolver.getTableName(RemIdrTable.Reminder)).append(
                " ( ");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.id)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.desc)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.value)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.unit)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.c_AUTO_EXECUTE)).append(
        " )VALUES(?,?,?,?,?)");

        return sqlBuilder.toString();
    }

    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        // Column order matches the insert; RemIdrDao.selectByTask appends " WHERE <desc column>=?"
        // to this text.
        StringBuilder sqlBuilder = new StringBuilder("SELECT ");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.id)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.desc)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.value)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.unit)).append(",");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.c_AUTO_EXECUTE)).append(" FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(RemIdrTable.Reminder));

        return sqlBuilder.toString();
    }

    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        // Sets desc, value and unit as parameters 1 to 3 and binds the id in the WHERE as
        // parameter 4.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
        sqlBuilder.append(dbNameResolver.getTableName(RemIdrTable.Reminder)).append(
                " SET ");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.desc)).append(
                "=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.value)).append(
                "=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.unit)).append(
                "=? WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(RemIdrColumnName.id)).append("=?");

        return sqlBuilder.toString();
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(RemIdrTable.Reminder);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // The name must equal a RemIdrColumnName constant exactly, so "desc" resolves the task-ID
        // column; any other name makes Enum.valueOf throw IllegalArgumentException, and null makes
        // it throw NullPointerException.
        return dbNameResolver.getColumnName(RemIdrColumnName.valueOf(name));
    }

    /**
     * This method and the remaining SQLBuilder methods return null here, so callers get no recycle
     * table, query-condition SQL or log sequence from this builder.
     */
    @Deprecated
    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return null;
    }

    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

}
