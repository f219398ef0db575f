/*
 * Builds the SQL text for reading and writing task description rows. Most methods ask a
 * DBNameResolver for the table and column names and join them into a statement with ?
 * placeholders, which the caller binds in the order written. Every column-listing select repeats
 * one fixed twelve-column list, so readers can map result columns by position. Insert uses the
 * same order, while update moves id to the last placeholder. The count and condition queries
 * instead take raw column names from the caller and share buildWhereSql, which appends one
 * equality test per name. The class has no fields, so one instance can serve any number of calls.
 */
package com.brabelor.framework.task.taskdesc.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.task.trigger.dao.TriggerColumnName;
import com.brabelor.framework.task.trigger.dao.TriggerTable;

import java.util.List;

public class TaskDescSqlBuilder implements SQLBuilder {

	@Override
	public String buildInsertSql(DBNameResolver nameResolver) {
		// Twelve columns, in the same order as the select list and starting with id, are matched
		// by twelve placeholders. Parameter 1 binds id and parameter 12 binds desc.
		StringBuilder sqlBuilder = new StringBuilder("INSERT INTO ");
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" (");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc)).append(") ");
		sqlBuilder.append("VALUES (?, ?, ? ,?, ?, ?, ?, ?, ?, ?, ?, ?)");

		return sqlBuilder.toString();
	}

	@Override
	public String buildSelectSql(DBNameResolver nameResolver) {

		// Result columns come back as id, code, name, type, c_ITEM_ID, enable, userId, sysCode,
		// state, startDate, creator, desc. The other select builders and the insert repeat this
		// order, so a change here must be copied to all of them.
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		// There is no WHERE clause, so every row of the task table is returned.
		sqlBuilder.append(" FROM ");
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc));

		return sqlBuilder.toString();
	}
	
	/** 按系统ID查询 */
	public String buildSelectBySysID (DBNameResolver nameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		sqlBuilder.append(" FROM ");
		// The filter column is the literal c_sys_ID rather than a name resolved through
		// nameResolver. The caller binds one parameter, the system id.
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" where c_sys_ID =?");

		return sqlBuilder.toString();
	}
	
	/** 按任务ID查询 */
	public String buildSelectByID (DBNameResolver nameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		sqlBuilder.append(" FROM ");
		// The filter column is the literal C_TASK_ID, not resolved through nameResolver. The one
		// parameter is the task id.
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" where C_TASK_ID =?");

		return sqlBuilder.toString();
	}

	/**
	 * 获取存在此触发器的任务描述
	 * 
	 * @param nameResolver DBNameResolver
	 * @return String
	 */
	public String buildSelectSqlByTriggerId(DBNameResolver nameResolver) {

		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		sqlBuilder.append(" FROM ");
		// The task table is aliased a so the subquery can correlate on a.id. Because EXISTS only
		// tests for a match, each task appears at most once even when several trigger rows point
		// at it.
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" a WHERE EXISTS(");
		sqlBuilder.append(" SELECT 'A' FROM ");
		sqlBuilder.append(nameResolver.getTableName(TriggerTable.TriggerDesc));
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append(nameResolver.getColumnName(TriggerColumnName.taskDesc)).append("=a.")
				.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(" AND ");
		// The single placeholder is the trigger id. For example, binding 7 returns the task whose
		// id equals the taskDesc column of trigger row 7.
		sqlBuilder.append(nameResolver.getColumnName(TriggerColumnName.id)).append("=?").append(" )");

		return sqlBuilder.toString();
	}

	@Override
	public String buildUpdateSql(DBNameResolver nameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
		// Code through desc take placeholders 1 to 11, and id is placeholder 12 in the WHERE
		// clause. The binding order therefore differs from insert, where id comes first.
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" SET ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(" = ?, ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc)).append(" = ? ");
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id));
		sqlBuilder.append(" = ?");

		return sqlBuilder.toString();
	}

	@Override
	public String getTableName(DBNameResolver nameResolver) {
		// Returns the resolved physical name of the task table.
		return nameResolver.getTableName(TaskDescTable.TaskDesc);
	}

	@Override
	public String buildDeleteSql(DBNameResolver nameResolver) {
		// Removes only the row whose id equals the one bound parameter.
		StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" WHERE ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id));
		sqlBuilder.append(" = ?");
		return sqlBuilder.toString();
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver nameResolver, String propertyName) {
		// The property name must equal a TaskDescColumnName constant exactly, including case.
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		return nameResolver.getColumnName(TaskDescColumnName.valueOf(propertyName));
	}

	@Override
	@Deprecated
	public String getRecycleTableName(DBNameResolver nameResolver) {
		// Always returns null; this builder names no recycle table.
		return null;
	}

	public String buildSelectByItemId(DBNameResolver nameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		sqlBuilder.append(" FROM ");
		// The filter column is the literal c_item_id. The one parameter is the item id.
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" where c_item_id =?");

		return sqlBuilder.toString();
	}

	public String buildSelectBySysIdAndCode(DBNameResolver nameResolver) {

		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		sqlBuilder.append(" FROM ");
		// Only the code column is tested, so the caller binds exactly one parameter, the code.
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" WHERE ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code));
		sqlBuilder.append(" = ? ");

		return sqlBuilder.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		// The table name is the literal T_T_TASK rather than one resolved through a
		// DBNameResolver. With a null or empty list, the count covers the whole table.
		buf.append("SELECT COUNT(*) AS CNT FROM T_T_TASK");
		buildWhereSql(buf, paraNameList);
		return buf.toString();
	}

	/**
	 * Appends conditions for each name in list order, so the caller binds one value per entry in
	 * that same order. For example, [C_CODE, N_ENABLE] yields " where 1=1 AND C_CODE=? AND
	 * N_ENABLE=?".
	 */
	private void buildWhereSql(StringBuffer sqlBuilder, List<String> paraNameList) {
		// A null or empty list adds no WHERE clause at all.
		if (paraNameList == null || paraNameList.size() <= 0) {
			return;
		}
		
		SqlUtil.getCheckStateClause(paraNameList, "a");
		// The 1=1 lets every real condition begin with AND, so the first name needs no special
		// case.
		sqlBuilder.append(" where 1=1");
		for (String paraName : paraNameList) {
			// Each name is copied into the SQL text as given, so it must be a physical column
			// name, not a property name.
			sqlBuilder.append(" AND ").append(paraName).append("=?");
		}
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		// Selects all columns of T_T_TASK. After buildWhereSql runs, an empty list returns every
		// row.
		StringBuffer sqlBuilder = new StringBuffer("SELECT * FROM T_T_TASK t ");
		buildWhereSql(sqlBuilder, paraNameList);
		return sqlBuilder.toString();
	}

	public String buildSelectByType(DBNameResolver nameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.id)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.code)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.name)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.c_ITEM_ID)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.enable)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.userId)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.sysCode)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.state)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.startDate)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.creator)).append(", ");
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.desc));
		sqlBuilder.append(" FROM ");
		sqlBuilder.append(nameResolver.getTableName(TaskDescTable.TaskDesc)).append(" where ");
		// Filters on the resolved type column; the one parameter is the task type.
		sqlBuilder.append(nameResolver.getColumnName(TaskDescColumnName.type));
		sqlBuilder.append(" = ? ");

		return sqlBuilder.toString();
	}

	@Override
	public String getLogSequenceName(DBNameResolver nameResolver) {

		// Always returns null; this builder names no log sequence.
		return null;
	}
	
	/**
	 * 查询出所有启用且配置了提醒的任务
	 */
	public String queryAllRemindTask() {
		// The WHERE tests on a2.C_AUTO_EXECUTE drop tasks with no reminder row, because that
		// column is null for them. The result holds tasks with N_ENABLE = 1 and an auto-execute
		// value that is neither null nor a single space. SELECT * returns the columns of both
		// tables. A task with several matching reminder rows appears once per row.
		return "SELECT * FROM T_T_TASK a left join T_T_REMIDR a2 on a.c_task_id = a2.c_task_id where a.N_ENABLE = 1 and a2.C_AUTO_EXECUTE is not null and a2.C_AUTO_EXECUTE <> ' '";
	}
}
