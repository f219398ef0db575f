/*
 * Produces the SQL text the job DAO runs against the job table. Most statements take table and
 * column names from a DBNameResolver given JobDescTable and JobDescColumnName constants. The
 * placeholder order in each string is therefore the order in which parameters must be bound. The
 * two condition queries instead name the table and columns literally and build their WHERE clause
 * from a list of parameter names through setWhereSql.
 */
package com.brabelor.framework.task.job.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class JobDescSqlBuilder implements SQLBuilder {

	public JobDescSqlBuilder() {
	}

	/**
	 * Eleven columns and eleven placeholders, bound in the listed order from job id through
	 * business end time; remarks and end time are not written on insert.
	 */
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("INSERT INTO ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append("(");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.id)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exState)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exeDate)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.rsState)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.userId)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exeOperCode)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.c_EXEC_TYPE)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.d_BIZ_START_TIME)).append(",");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.d_BIZ_END_TIME)).append(")");
	    sqlBuilder.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?)");
		return sqlBuilder.toString();
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		// Selects eight columns under alias a with no WHERE clause; exec type, business times,
		// remarks and end time are not read.
		StringBuilder sqlBuilder = new StringBuilder("SELECT a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.id)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exState)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exeDate)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.rsState)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.userId)).append(",a.");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exeOperCode));
		sqlBuilder.append(" FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append(" a");
		return sqlBuilder.toString();
	}

	/**
	 * The seven SET placeholders come first and the job id is bound last, as the eighth parameter.
	 */
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append(" SET ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exState)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exeDate)).append("=?,");	
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.rsState)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.userId)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exeOperCode)).append("=?");
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.id)).append("=?");
		return sqlBuilder.toString();
	}
	
	/**
	 * Parameters bind as result state, then execution state, then job id.
	 */
	public String buildUpdateRsStateSql(DBNameResolver dbNameResolver){
		StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append(" SET ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.rsState)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exState)).append("=?");
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.id)).append("=?");
		return sqlBuilder.toString();
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(JobDescTable.JobDesc);
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.id)).append("=?");
		return sqlBuilder.toString();
	}
	
	/**
	 * 
	 * 按照任务编号删除执行计划的sql
	 * 
	 * @param dbNameResolver
	 * @return
	 */
	public String buildDeleteSqlByTaskID(DBNameResolver dbNameResolver) {
		// Deletes every plan row of one task, whereas buildDeleteSql removes a single row by job
		// id.
		StringBuilder sqlBuilder = new StringBuilder("DELETE FROM ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)).append("=?");
		return sqlBuilder.toString();
	}

	/**
	 * valueOf throws for a name with no matching constant, or for null, and the catch turns that
	 * into an empty string, so callers get "" instead of an exception.
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,String name){
		try {
			return dbNameResolver.getColumnName(JobDescColumnName.valueOf(name));
		} catch (Exception e) {
			return "";
		}
	}

	@Deprecated
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf=new StringBuffer();
		StringBuffer whereBuf=new StringBuffer();
		setWhereSql(whereBuf,paraNameList);
		// The WHERE clause is added only when at least one recognised parameter name produced a
		// condition.
		buf.append("SELECT COUNT(*) AS CNT FROM T_T_JOB");
		if(whereBuf.length()>0){
			buf.append(" WHERE ").append(whereBuf);
		}
		return buf.toString();
	}

	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf=new StringBuffer();
		StringBuffer whereBuf=new StringBuffer();
		setWhereSql(whereBuf,paraNameList);
		buf.append("SELECT * FROM T_T_JOB ");
		if(whereBuf.length()>0){
			buf.append(" WHERE ").append(whereBuf);
		}
		// Rows come back with the latest plan date first.
		buf.append(" ORDER BY D_DATE DESC");
		return buf.toString();
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	/**
	 * 处理查询条件SQL
	 * @param whereBuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer whereBuf,
			List<String> paraNameList) {
		// Only three names are recognised, ignoring case; any other name adds nothing and has no
		// placeholder to bind. Placeholders follow list order: [C_USER_CODE, ENDDATE] gives
		// "C_USER_CODE = ? AND D_DATE <= to_date(?, 'yyyy-MM-dd HH24:mi:ss')". The user code binds
		// first, then the end date as a string in that pattern.
		for (String param : paraNameList) {
			if(param.equalsIgnoreCase("C_USER_CODE")){
				whereBuf.append("C_USER_CODE ").append("= ? AND ");
			}else if (param.equalsIgnoreCase("BEGINDATE")){
				whereBuf.append("D_DATE ").append(">= to_date(?, 'yyyy-MM-dd HH24:mi:ss') AND ");
			}else if (param.equalsIgnoreCase("ENDDATE")){
				whereBuf.append("D_DATE ").append("<= to_date(?, 'yyyy-MM-dd HH24:mi:ss') AND ");
			}
		}
		
		// Every clause ends in " AND ", so the buffer goes to StringUtil.delLastSplitMark with
		// that separator; the length check skips the call when no name matched.
		if(whereBuf.length()>0){
			StringUtil.delLastSplitMark(whereBuf," AND ");
		}
	}

	public String updateStateById() {
		return null;
	}
	
	/**
	 * 更新任务执行结果，并且同时更新任务执行结束时间和备注信息。
	 */
	public String buildUpdateRsStateAndRemarkSql(DBNameResolver dbNameResolver) {
		// Parameters bind as result state, execution state, remarks, end time, then job id.
		StringBuilder sqlBuilder = new StringBuilder("UPDATE ");
		sqlBuilder.append(dbNameResolver.getTableName(JobDescTable.JobDesc)).append(" SET ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.rsState)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.exState)).append("=?,");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.c_REMARKS)).append("=?, ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.c_END_TIME)).append("=?");
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append(dbNameResolver.getColumnName(JobDescColumnName.id)).append("=?");
		return sqlBuilder.toString();
	}
	

}
