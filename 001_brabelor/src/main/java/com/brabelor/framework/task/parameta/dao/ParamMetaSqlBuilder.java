/*
 * Builds the SQL text for the parameter-meta table: a single-row insert, update, select and delete
 * by id, plus two bulk deletes that pick rows through a correlated EXISTS on the task-param or
 * task-item table. Every table and column name goes through the supplied DBNameResolver, so the
 * builder keeps no state and depends only on that resolver. Each statement uses positional ?
 * markers, and callers must bind values in exactly the order the columns are appended here.
 */
package com.brabelor.framework.task.parameta.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.task.taskitem.dao.TaskItemColumnName;
import com.brabelor.framework.task.taskitem.dao.TaskItemTable;
import com.brabelor.framework.task.taskparam.dao.TaskParamColumn;
import com.brabelor.framework.task.taskparam.dao.TaskParamTable;

import java.util.List;

public class ParamMetaSqlBuilder implements SQLBuilder {

    public ParamMetaSqlBuilder() {
    }

    //删除参数信息
    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        // One placeholder, bound to the row id.
        StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(ParamMetaTable.ParameterMeta)).append(" WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.id)).append("=?");
        return sqlBuilder.toString();
    }

    /**
     * 根据任务编码删除参数信息
     */
    public String buildDeleteSqlByTaskID(DBNameResolver dbNameResolver) {
        // Produces DELETE FROM meta a WHERE EXISTS (SELECT '1' FROM param WHERE param.id = a.id
        // AND taskID=?  ), so a meta row is removed when a task-param row shares its id and
        // belongs to the bound task ID, which is the only placeholder.
        StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(ParamMetaTable.ParameterMeta)).append(
                " a WHERE EXISTS (SELECT '1' FROM ");

        // The inner table has no alias, so its columns stay unqualified and only the meta id is
        // qualified with a.
        sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append(" = a.");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.id)).append(" AND ");
        sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append("=?");
        sqlBuilder.append("  )");
        return sqlBuilder.toString();
    }

    /**
     * 根据所属系统ID删除参数信息
     */
    public String buildDeleteSqlBySysID(DBNameResolver dbNameResolver) {
        // Removes meta rows whose item points at a task item (a.item = b.id) that carries the
        // bound system id, the lone placeholder; if no item matches, nothing is deleted.
        StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(ParamMetaTable.ParameterMeta)).append(
                " a WHERE EXISTS(SELECT '1' FROM ");
        sqlBuilder.append(dbNameResolver.getTableName(TaskItemTable.TaskItem)).append(" b WHERE a.");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.item)).append(" = b.").append(dbNameResolver.getColumnName(TaskItemColumnName.id)).append(
                " AND b.");
        sqlBuilder.append(dbNameResolver.getColumnName(TaskItemColumnName.systemId)).append("=?)");
        return sqlBuilder.toString();
    }


    //添加数据
    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        // Six columns in the order id, item, key, code, type, name are matched by six ? markers,
        // so adding a column means extending both lists and the caller's bindings.
        StringBuilder sqlBuilder = new StringBuilder("INSERT INTO ");
        sqlBuilder.append(dbNameResolver.getTableName(ParamMetaTable.ParameterMeta)).append(
                " (");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.id)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.item)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.key)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.code)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.type)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.name)).append(
                ") VALUES(?,?,?,?,?,?)");
        return sqlBuilder.toString();
    }

    //查询语句
    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        // Same column order as the insert, with no WHERE clause, so callers that filter must
        // append one.
        StringBuilder sqlBuilder = new StringBuilder("SELECT ");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.id)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.item)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.key)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.code)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.type)).append(
                ",");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.name)).append(
                " FROM ").append(dbNameResolver.getTableName(ParamMetaTable.ParameterMeta));
        return sqlBuilder.toString();
    }

    //更新
    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        // Binds item, key, code, type and name as parameters 1 to 5 and the id in the WHERE as
        // parameter 6, so the id itself is never changed.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
        sqlBuilder.append(dbNameResolver.getTableName(ParamMetaTable.ParameterMeta)).append(
                " SET ");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.item)).append(
                "=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.key)).append(
                "=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.code)).append(
                "=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.type)).append(
                "=?,");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.name)).append(
                "=? WHERE ");
        sqlBuilder.append(dbNameResolver.getColumnName(ParamMetaColumnName.id)).append(
                "=?");
        return sqlBuilder.toString();
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(ParamMetaTable.ParameterMeta);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // Enum.valueOf needs the exact constant name: an unknown name throws
        // IllegalArgumentException and null throws NullPointerException.
        return dbNameResolver.getColumnName(ParamMetaColumnName.valueOf(name));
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
