/*
 * Supplies the table name, column lookup and filtered select and count SQL for the task log table.
 * The generic insert, update, delete, select, recycle and sequence builders all return null.
 * Filters are built from a list of parameter names, and the order of the "?" placeholders follows
 * that list.
 */
package com.brabelor.framework.task.taskdesc.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class TaskLogSqlBuilder implements SQLBuilder {

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// Resolves the physical name through the resolver using the TaskLog enum key.
		return dbNameResolver.getTableName(TaskLogTable.TaskLog);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		return dbNameResolver.getColumnName(TaskLogColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer whereBuf = new StringBuffer();
		whereBuf = setWhereSQL(whereBuf, paraNameList);
		// With no recognised filter names the query has no WHERE clause and selects every row,
		// still ordered.
		StringBuffer sql = new StringBuffer(" select * from t_t_task_log t  ");
		if (whereBuf.length() > 0) {

			sql.append(" WHERE ");
			sql.append(whereBuf);
		}
		// Rows are grouped by plan and item code, with the newest update date and time first.
		sql.append(" order by  T.C_PLAN_CODE,T.C_ITEM_CODE,t.D_UPDATE desc,t.c_update_time desc");
		return sql.toString();
	}

	public StringBuffer setWhereSQL(StringBuffer whereSqlBuf,
			List<String> paraNameList) {
		// Unknown names are skipped. Example: [C_PLAN_CODE, X, C_EXECUTE_OPER_CODE] gives two
		// predicates joined by AND, and the caller must bind the plan code first and the operator
		// code second.
		for (String paraName : paraNameList) {
			if (paraName.equals("C_PLAN_CODE")) {
				whereSqlBuf.append("t.c_plan_code = ? AND ");
			} else if (paraName.equals("C_ITEM_CODE")) {
				whereSqlBuf.append("t.c_fun_code = ? AND ");
			} else if (paraName.equals("C_EXECUTE_OPER_CODE")) {
				whereSqlBuf.append("t.C_EXECUTE_OPER_CODE = ? AND ");
			}
		}
		// The buffer is passed to StringUtil.delLastSplitMark with " AND " only when at least one
		// predicate was appended.
		if (whereSqlBuf.length() > 0) {
			StringUtil.delLastSplitMark(whereSqlBuf, " AND ");
		}
		return whereSqlBuf;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer whereBuf = new StringBuffer();
		whereBuf = setWhereSQL(whereBuf, paraNameList);
		// Uses the same WHERE clause as the select but has no ORDER BY.
		StringBuffer sql = new StringBuffer(
				" select COUNT(1) from t_t_task_log t  ");
		if (whereBuf.length() > 0) {

			sql.append(" WHERE ");
			sql.append(whereBuf);
		}
		return sql.toString();
	}

}
