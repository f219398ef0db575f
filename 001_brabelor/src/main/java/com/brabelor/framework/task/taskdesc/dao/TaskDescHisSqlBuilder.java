/*
 * Builds the INSERT that TaskDescHisDao runs, with column names from a DBNameResolver applied to
 * TaskDescHisColumnName constants. Every other SQLBuilder method here returns null, so inserting
 * is the only statement this builder produces.
 */
package com.brabelor.framework.task.taskdesc.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class TaskDescHisSqlBuilder implements SQLBuilder
{
	public TaskDescHisSqlBuilder()
	{
	}

	/**
	 * This column order fixes the parameter order in TaskDescHisDao.insertByManual: id, code,
	 * name, type, c_ITEM_ID, enable, userId, sysCode, state, startDate, creator, desc,
	 * exeOperCode. So position 10 is startDate and position 13 is exeOperCode.
	 */
	public String buildInsertSql(DBNameResolver dbNameResolver)
	{
		StringBuilder sqlBuilder = new StringBuilder("INSERT INTO ");
		sqlBuilder.append(dbNameResolver.getTableName(TaskDescTable.TaskDescHIS)).append(" (");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.id))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.code))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.name))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.type))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.c_ITEM_ID))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.enable))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.userId))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.sysCode))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.state))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.startDate))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.creator))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.desc))
				.append(", ");
		sqlBuilder.append(dbNameResolver.getColumnName(TaskDescHisColumnName.exeOperCode))
				.append(") ");

		// Thirteen placeholders, one per column listed above; adding a column needs another
		// placeholder here and another bind in the DAO.
		sqlBuilder.append("VALUES (?,?, ?, ? ,?, ?, ?, ?, ?, ?, ?, ?, ?)");

		return sqlBuilder.toString();
	}

	/**
	 * Returns null, as does each remaining method below, so callers of these get null rather than
	 * an exception.
	 */
	public String buildUpdateSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name)
	{
		return null;
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/**
	 * Returns null without throwing, despite the declared Exception.
	 */
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception
	{
		return null;
	}

	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception
	{
		return null;
	}
}
