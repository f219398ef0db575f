/*
 * Builds the SQL text for the task parameter table, resolving table, column and sequence names
 * through the DBNameResolver given to each call; the class holds no state of its own. The
 * placeholder order in each statement is the order in which TaskParamDao binds its values, so
 * changing a column list means changing the matching binding code. Besides the standard SQLBuilder
 * statements it adds selects and a delete scoped to one task. Four interface methods that this
 * table does not use return null.
 */
package com.brabelor.framework.task.taskparam.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 *  @类名: TaskParamSqlBuilder.java
 */
public class TaskParamSqlBuilder implements SQLBuilder {

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		// Produces DELETE FROM table WHERE id-column=? with a single placeholder for the row id.
		StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append("=?");
		return sqlBuilder.toString();
	}
	
	/**
	 * Has the same shape but is keyed on the task-id column, so one call removes every parameter
	 * row of a task.
	 */
	public String buildDeleteSqlByTaskID(DBNameResolver dbNameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append("=?");
		return sqlBuilder.toString();
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		// Lists the id column first but fills it with the resolved sequence name plus .nextval,
		// leaving four placeholders for task id, item id, code and values. For table T and
		// sequence S this yields INSERT INTO T ( id,task,item,code,value)
		// VALUES(S.nextval,?,?,?,?) with the resolved column names. That nextval form needs a
		// database with that sequence syntax.
		StringBuilder sqlBuilder = new StringBuilder("INSERT INTO ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" ( ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.itemParamID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.code)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.values)).append(
				new StringBuilder( ") VALUES(").append(dbNameResolver.getSequenceName(TaskParamTable.TaskParam)).append(".nextval,?,?,?,?)")
				.toString());
		
		return sqlBuilder.toString();
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		// The column list is repeated in the other selects. Because setRs reads columns by name,
		// reordering them does not change mapping.
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.itemParamID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.code)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.values)).append(" FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam));
		
		return sqlBuilder.toString();
	}
	
	/**
	 * Adds a WHERE on the task-id column with one placeholder. Both selectByTaskId and
	 * getParamValues bind a task id to it.
	 */
	public String buildSelectSqlByTaskId(DBNameResolver dbNameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.itemParamID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.code)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.values)).append(" FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append(" = ?");
		return sqlBuilder.toString();
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		// SET lists the four data columns and the WHERE binds the id last, giving five
		// placeholders in that order.
		StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" SET ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.itemParamID)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.code)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.values)).append("=? WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append("=?");
		return sqlBuilder.toString();
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TaskParamTable.TaskParam);
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver, java.lang.String)
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// Enum valueOf needs the exact constant name: id, taskID, itemParamID, code or values. Any
		// other name throws IllegalArgumentException, and a null name throws NullPointerException.
		return dbNameResolver.getColumnName(TaskParamColumn.valueOf(name));
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	@Deprecated
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionCountSql(java.util.List)
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionSql(java.util.List)
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getLogSequenceName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	/**
	 * Unlike the other statements, the subquery writes its task table and column names literally
	 * instead of resolving them, so the resolver has no effect on that part. Its two placeholders
	 * take the task code, then the user id.
	 */
	public String getParamValuesByCodeAndUserid(DBNameResolver dbNameResolver){
		// 查询指定代码和用户的任务下的全部参数
		StringBuilder sqlBuilder = new StringBuilder("SELECT ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.id)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.itemParamID)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.code)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.values)).append(" FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskParamTable.TaskParam)).append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskParamColumn.taskID)).append(" in ( ")
				  .append("select c_task_id  from t_t_task where c_code = ? and c_user_id = ? ")
				  .append(" )");
		return sqlBuilder.toString();
	}

}
