/*
 * Writes one TaskMetaHis record in its own transaction. insertByManual takes a fresh connection
 * and gets the INSERT from TaskDescHisSqlBuilder. It binds thirteen fields in that builder's
 * column order, commits, and leaves cleanup to the GeneralDao helpers.
 */
package com.brabelor.framework.task.taskdesc.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

public class TaskDescHisDao extends GeneralDao
{
	private TaskDescHisSqlBuilder taskDescHisSqlBuilder = null;

	public TaskDescHisDao(DbPool pool, SQLBuilder sqlBuilder)
	{
		super(pool, sqlBuilder);
		// The builder must be a TaskDescHisSqlBuilder; any other SQLBuilder fails this cast with a
		// ClassCastException.
		this.taskDescHisSqlBuilder = (TaskDescHisSqlBuilder) sqlBuilder;
	}

	public void insertByManual(TaskMetaHis task) throws DataAccessException
	{

		Connection conn = null;

		// 上一次连接的事务提交模式
		boolean trans = false;

		// 插入的SQL语句
		PreparedStatement st = null;
		try
		{
			conn = this.loadNewConnection();
			conn.setAutoCommit(trans);

			// 获取SQL语句
			String sql = this.taskDescHisSqlBuilder
					.buildInsertSql(this.dbNameResolver);

			// 预处理SQL语句
			st = conn.prepareStatement(sql);

			st.setString(1, task.getId());
			// A null code falls back to the id, so the code column holds the id rather than null.
			st.setString(2, task.getCode() == null ? task.getId() : task
					.getCode());
			st.setString(3, task.getName());
			st.setInt(4, task.getType().value());

			// SYSTEM tasks take the item id from their task item; other types use C_ITEM_ID, or an
			// empty string when it is null.
			if (task.getType() == TaskType.SYSTEM)
			{
				st.setString(5, task.getTaskItem().getId());
			} else
			{
				if (task.getC_ITEM_ID() != null)
				{
					st.setString(5, task.getC_ITEM_ID());
				} else{
					st.setString(5, "");
				}
			}
			st.setInt(6, task.isEnable() ? 1 : 0);
			st.setString(7, task.getUserId());
			// A null system code is stored as a single space.
			st.setString(8, task.getSysCode() == null ? " " : task.getSysCode());
			st.setString(9, task.getState());
			if (task.getStartDate() != null)
			{
				st.setTimestamp(10,
						new java.sql.Timestamp(task.getStartDate().getTime()));
			} else
			{
				st.setTimestamp(10, null);
			}
			st.setString(11, task.getCreator());
			st.setString(12, task.getDesc());
			st.setString(13, task.getExeOperCode());

			// 执行该SQL语句
			st.executeUpdate();

			// 提交操作
			conn.commit();
			// trans is true only between the commit and the restoring of auto-commit, so the
			// finally block passes true to endTransFinal only if that restore throws; every other
			// path passes false.
			trans = true;
			
			// 恢复请求连接的事务模式
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex)
		{
			throw new DataAccessException("保存任务描述失败：" + ex.getMessage(), ex);
		} finally
		{
			this.closeStatementFinal(st);
			this.endTransFinal(conn, trans);
			releaseConnection(conn);
		}

	}

}
