/*
 * Reads and writes reminder rows over JDBC, taking connections from the inherited GeneralDao and
 * SQL text from the SQLBuilder it was given. Inserts and deletes each run in their own
 * transaction: auto-commit is switched off, the statement runs, the work is committed, and the
 * finally block ends any transaction still open and releases the connection. selectByTask extends
 * the builder's select with a filter on the task-ID column and maps at most one row back into a
 * Reminder. Failures are rethrown wrapped, keeping the original cause.
 */
package com.brabelor.framework.task.remidr.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.task.Reminder;
import com.brabelor.framework.api.task.pojo.task.ReminderUnit;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * 处理任务提醒持久层操作的基础DAO，完成对数据库中任务提醒表的基本操作
 * <p>
 */
public class RemIdrDao extends GeneralDao {

	/**
	 * 初始化DAO对象，通过构造方法传递所需内部对象（数据库配置对象和语句解析器对象）
	 * 
	 * @param pool
	 * @param sqlbuilder
	 */
	public RemIdrDao(DbPool pool, SQLBuilder sqlbuilder) {
		super(pool, sqlbuilder);
	}

	 /*
	  * 执行提醒表的插入操作
	 */
	 public void insert(Reminder t) throws DataAccessException {
		 Connection conn = null;
		 // trans is true only between turning auto-commit off and restoring it after the commit,
		 // so endTransFinal in the finally block learns whether the work was left uncommitted.
		 boolean trans = false;
		 try {
			 conn = loadNewConnection();
			 conn.setAutoCommit(trans);
			 trans = true;
			 this.insert(t, conn);

			 conn.commit();
			 conn.setAutoCommit(trans);
			 trans = false;
		 } catch (Exception e) {
			 throw new DataAccessException(e);
		 } finally {
			 this.endTransFinal(conn, trans);
			 this.releaseConnection(conn);
		 }
	 }

	 /**
	  * Runs inside the caller's connection and transaction and commits nothing itself; the five
	  * bindings follow the column order of RemIdrSqlBuilder.buildInsertSql (id, task id, value,
	  * unit, auto-execute flag).
	  */
	 public void insert(Reminder t, Connection conn) throws Exception {
		 PreparedStatement st = null;
		 try {
			 String sql = sqlbuilder.buildInsertSql(dbNameResolver);
			 st = conn.prepareStatement(sql);
			 st.setString(1, t.getId());
			 st.setString(2, t.getDesc().getId()); // t.getDesc是一个taskMeta(任务)，任务ID
			 st.setInt(3, t.getValue());
			 st.setString(4, t.getUnit().value());
			 st.setString(5, t.getC_AUTO_EXECUTE());
			 st.executeUpdate();
		 } catch (Exception e) {
			 throw new Exception(new StringBuilder("保存任务提醒失败：").append(e.getMessage())
					 .toString(), e);
		 } finally {
			 this.closeStatementFinal(st);
		 }
	 }

	 /*
	  * 执行提醒表的删除操作
	 */
	 public void delete(Reminder t) throws Exception {
		 Connection conn = null;
		 boolean trans = false;
		 PreparedStatement st = null;
		 try {
			 conn = this.loadNewConnection();
			 conn.setAutoCommit(trans);
			 trans = true;
			 String sql = sqlbuilder.buildDeleteSql(dbNameResolver);
			 st = conn.prepareStatement(sql);
			 st.setString(1, t.getId());
			 st.executeUpdate();

			 conn.commit();
			 conn.setAutoCommit(trans);
			 trans = false;
		 } catch (Exception e) {
			 throw new Exception(new StringBuilder("删除任务提醒失败：").append(e.getMessage())
					 .toString(), e);
		 } finally {
			 // The statement is closed before the transaction is ended and the connection
			 // released.
			 this.closeStatementFinal(st);
			 this.endTransFinal(conn, trans);
			 this.releaseConnection(conn);
		 }
	 }

	/**
	 * 获取某个任务的提醒信息
	 */
	public Reminder selectByTask(TaskMeta task) throws Exception {
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		StringBuilder sql = null;
		Reminder remin = null;

		try {
			conn = this.loadNewConnection();
			// The cast requires this DAO to have been built with a RemIdrSqlBuilder; any other
			// builder fails here, and the failure surfaces as the wrapped query error.
			sql = new StringBuilder(
					((RemIdrSqlBuilder) sqlbuilder).buildSelectSql(dbNameResolver));
			sql.append(" WHERE ");
			sql.append(dbNameResolver.getColumnName(RemIdrColumnName.desc)).append(
					"=?");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, task.getId());

			rs = pst.executeQuery();

			// Only the first matching row is read; if there is none, the method returns null.
			if (rs.next()) {
				remin = new Reminder();
				remin.setId(rs.getString(dbNameResolver.getColumnName(RemIdrColumnName.id)));
				remin.setValue(rs.getInt(dbNameResolver.getColumnName(RemIdrColumnName.value)));
				remin.setC_AUTO_EXECUTE(rs.getString(dbNameResolver.getColumnName(RemIdrColumnName.c_AUTO_EXECUTE)));
				remin
						.setUnit(ReminderUnit.ValueOf(rs.getString(dbNameResolver.getColumnName(RemIdrColumnName.unit))));
			}
		} catch (Exception e) {
			throw new Exception("查询任务提醒信息出错", e);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

		return remin;
	}

	public <S extends BaseBean> List<Reminder> select(Reminder whereEx) throws Exception {
	    return null;
	    }
}
