/*
 * Builds the parameterized SQL strings for the task item table, resolving every table and column
 * name through the DBNameResolver passed on each call instead of writing names literally. The
 * builder keeps no state. Each statement uses "?" placeholders, and the DAO must bind values in
 * the same order in which the columns are appended here. Besides plain insert, update, delete and
 * select statements, it produces one lookup that finds the item owning a given task parameter
 * through a correlated EXISTS subquery on the task parameter table.
 */
package com.brabelor.framework.task.taskitem.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.task.parameta.dao.ParamMetaColumnName;
import com.brabelor.framework.task.taskparam.dao.TaskParamTable;

import java.util.List;

/**
 *
 * 描述: 任务项SQL构造器
 *
 */
public class TaskItemSqlBuilder implements SQLBuilder {

	/**
	 * 根据任务项ID删除任务项
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		// Produces "DELETE FROM <item table> WHERE <id column>=?", with the single placeholder
		// bound to the task item ID.
		StringBuilder deleteSql = new StringBuilder("DELETE FROM ");
		deleteSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem))
				.append(" WHERE ");
		deleteSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append("=?");
		return deleteSql.toString();
	}

	/**
	 * 根据系统编号删除任务项
	 * 
	 * @param dbNameResolver
	 * @return
	 */
	public String buildDeleteSqlBySysID(DBNameResolver dbNameResolver) {
		// Same shape as the ID delete but filtering on the system ID column, so one execution
		// removes every item row carrying that system ID.
		StringBuilder deleteSql = new StringBuilder("DELETE FROM ");
		deleteSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem))
				.append(" WHERE ");
		deleteSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append("=?");
		return deleteSql.toString();
	}

	/**
	 * 插入任务项
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		// Columns are appended in the order id, systemId, code, name, desc, clazz, paraMeta,
		// funcode, threadCount. The DAO binds values by position, so adding a column means
		// appending its name, adding one more "?" to the VALUES list and binding it at the same
		// position.
		StringBuilder insertSql = new StringBuilder("INSERT INTO ");
		insertSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem))
				.append("(");
		insertSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append(",");
		insertSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append(",");
		insertSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.code))
				.append(",");
		insertSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.name))
				.append(",");
		insertSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.desc))
				.append(",");
		insertSql.append(dbNameResolver.getColumnName(TaskItemColumnName.clazz))
				.append(",");
		insertSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.paraMeta))
				.append(",");
		insertSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.funcode))
				.append(",");
		// The last column closes the list and opens VALUES with nine placeholders, one per column
		// appended above; the two counts must stay equal or the statement fails at execution.
		insertSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.threadCount))
				.append(") VALUES(?,?,?,?,?,?,?,?,?)");
		return insertSql.toString();
	}

	/**
	 * 查询全部任务项
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		// Uses the same column order as the insert and has no WHERE clause, so every row of the
		// table is returned.
		StringBuilder selectSql = new StringBuilder("SELECT ");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.code))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.name))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.desc))
				.append(",");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.clazz))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.paraMeta))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.funcode))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.threadCount))
				.append(" FROM ");
		selectSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem));
		return selectSql.toString();
	}
   
	/**
	 * 查询全部任务项（不含功能编号）
	 * 
	 * @param dbNameResolver
	 * @return
	 */
	public String buildSelectItemSql(DBNameResolver dbNameResolver) {
		// Identical to buildSelectSql except that funcode is left out, giving eight columns; a row
		// mapper that expects funcode will not find it in this result.
		StringBuilder selectSql = new StringBuilder("SELECT ");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.code))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.name))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.desc))
				.append(",");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.clazz))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.paraMeta))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.threadCount))
				.append(" FROM ");
		selectSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem));
		return selectSql.toString();
	}

	/**
	 * 根据任务项ID查询任务项
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	public String buildSelectSqlByItemId(DBNameResolver dbNameResolver) {
		// Same column list as buildSelectSql plus "WHERE <id>=?", so exactly one value, the item
		// ID, is bound.
		StringBuilder selectSql = new StringBuilder("SELECT ");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.code))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.name))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.desc))
				.append(",");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.clazz))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.paraMeta))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.funcode))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.threadCount))
				.append(" FROM ");
		selectSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem))
				.append(" WHERE ");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append("=?");
		return selectSql.toString();
	}

	/**
	 * 根据参数ID查询其所属的任务项
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	@Deprecated
	public String buildSelectSqlByParamId(DBNameResolver dbNameResolver) {
		// The column order differs from the other selects (clazz first, systemId near the end) and
		// funcode is absent, so any reader that maps columns by position must follow this order.
		StringBuilder selectSql = new StringBuilder("SELECT ");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.clazz))
				.append(",");
		selectSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.desc))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.code))
				.append(",");
		selectSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.name))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.paraMeta))
				.append(",");
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append(",");
		// The outer table is aliased "a" so that the subquery can compare against the outer row's
		// id as "a.<id column>".
		selectSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.threadCount))
				.append(" FROM ")
				.append(dbNameResolver.getTableName(TaskItemTable.TaskItem))
				.append(" a WHERE EXISTS(");
		// EXISTS only tests whether a row exists, so the constant 'A' is selected. A parameter row
		// matches when its item column equals the outer item ID and its parameter ID equals the
		// single bound value. The column names come from ParamMetaColumnName but are applied to
		// the TaskParam table.
		selectSql.append(" SELECT 'A' FROM ");
		selectSql.append(dbNameResolver.getTableName(TaskParamTable.TaskParam));
		selectSql.append(" WHERE ");
		selectSql
				.append(dbNameResolver
						.getColumnName(ParamMetaColumnName.item))
				.append("=a.")
				.append(dbNameResolver
						.getColumnName(TaskItemColumnName.id))
				.append(" AND ");
		selectSql.append(
				dbNameResolver.getColumnName(ParamMetaColumnName.id)).append(
				"=?").append(" )");
		return selectSql.toString();
	}

	/**
	 * 根据任务项ID更新任务项
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		// Seven columns are set and the ID goes last in the WHERE clause, so eight values are
		// bound: systemId, code, name, desc, clazz, paraMeta, threadCount, then id. funcode is not
		// updated by this statement.
		StringBuilder updateSql = new StringBuilder("UPDATE ");
		updateSql.append(dbNameResolver.getTableName(TaskItemTable.TaskItem))
				.append(" SET ");
		updateSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.systemId))
				.append("=?,");
		updateSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.code))
				.append("=?,");
		updateSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.name))
				.append("=?,");
		updateSql
				.append(dbNameResolver.getColumnName(TaskItemColumnName.desc))
				.append("=?,");
		updateSql.append(dbNameResolver.getColumnName(TaskItemColumnName.clazz))
				.append("=?,");
		updateSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.paraMeta))
				.append("=?,");
		updateSql.append(
				dbNameResolver.getColumnName(TaskItemColumnName.threadCount))
				.append("=? WHERE ");
		updateSql.append(dbNameResolver.getColumnName(TaskItemColumnName.id))
				.append("=?");
		return updateSql.toString();
	}

	/**
	 * 获取任务项表名
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	public String getTaskItemTable(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TaskItemTable.TaskItem);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String columnname) {
		// The property name is turned into a TaskItemColumnName with Enum.valueOf, so it must
		// match a constant name exactly, including case. Any other string throws
		// IllegalArgumentException, and null throws NullPointerException.
		return dbNameResolver
				.getColumnName(TaskItemColumnName.valueOf(columnname));

	}

	/**
	 * getRecycleTaskItemTable
	 * 
	 * @param dbNameResolver
	 * @return String
	 */
	@Deprecated
	public String getRecycleTaskItemTable(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> columns)
			throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> columns) throws Exception {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {

		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {

		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {

		return null;
	}

}
