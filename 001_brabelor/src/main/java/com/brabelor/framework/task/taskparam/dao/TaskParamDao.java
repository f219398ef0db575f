/*
 * Reads and writes task parameter rows. Each parameter's list of values is stored as JSON text in
 * one column and parsed back into a list on read. Every SQL string comes from the builder
 * inherited from GeneralDao. Each single-row write takes a new connection, turns auto-commit off,
 * commits, and releases the connection in finally. All four read methods map their rows through
 * setRs.
 */
package com.brabelor.framework.task.taskparam.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.util.JsonUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskParamDao extends GeneralDao {
	/**
	 * The builder passed in must be a TaskParamSqlBuilder, because selectByTaskId, getParamValues
	 * and getParamValuesByCodeAndUserid cast it to that type and would otherwise throw
	 * ClassCastException.
	 */
	public TaskParamDao(DbPool dbPool, SQLBuilder sqlb) {
		super(dbPool, sqlb);
	}

	public void insert(TaskParam tparam) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement st = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(trans);
			String sql = sqlbuilder.buildInsertSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			// 主键由序列生成
			st.setString(1, tparam.getTaskID());
			// Placeholders follow the column order written by buildInsertSql after the
			// sequence-filled key: task id, item id, code, then values.
			st.setString(2, tparam.getItemParamID());
			st.setString(3, tparam.getCode());
			// The values list is written as JSON text, and setRs reads it back with
			// JsonUtil.toList as a list of strings, so both sides must keep that shape.
			st.setString(4, JsonUtil.toString(tparam.getValues()));
			st.executeUpdate();
			conn.commit();
			// trans is true only while auto-commit is being restored. If that call throws,
			// endTransFinal in finally receives true; on every other path it receives false.
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception e) {
			throw new DataAccessException("保存任务参数失败："+e.getMessage(), e);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}
	}

	@Override
	public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		List<String> lstRes = null;
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(trans);
			lstRes = this.insert(list, conn);
			conn.setAutoCommit(trans);
			conn.commit();
			trans = false;
		} catch (Exception ex) {
			// Failures from the overload arrive already wrapped as DataAccessException and are
			// wrapped once more here.
			throw new DataAccessException(ex);
		} finally {
			this.endTransFinal(conn, trans);
			this.releaseConnection(conn);
		}
		return lstRes;
	}

	/**
	 * Adds every bean as one batch entry and sends them in a single executeBatch on the caller's
	 * connection; committing is left to the caller, and a failure rolls the caller's transaction
	 * back. Every element must be a TaskParam or the cast throws.
	 */
	@Override
	public <T extends BaseBean> List<String> insert(List<T> list, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		List<String> lstRes = new ArrayList<String>();
		try {
			String sql = sqlbuilder.buildInsertSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			TaskParam tparam = null;
			// The same statement is reused for every row, with all four placeholders rebound
			// before each addBatch. An empty list reaches executeBatch with nothing added.
			for (int i = 0; i < list.size(); i++) {
				tparam = (TaskParam) list.get(i);
				st.setString(1, tparam.getTaskID());
				st.setString(2, tparam.getItemParamID());
				st.setString(3, tparam.getCode());
				st.setString(4, JsonUtil.toString(tparam.getValues()));
				st.addBatch();
			}
			st.executeBatch();
		} catch (Exception ex) {
			endTransFinal(conn, true);
			throw new DataAccessException("保存任务参数失败："+ex.getMessage(), ex);
		} finally {
			DbFun.closeStatementFinal(st);
		}
		return lstRes;
	}
	
	

	/**
	 * Deletes the row whose key equals tParam's id. The other fields of tParam are not read.
	 */
	public void delete(TaskParam tParam) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement st = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(trans);
			sql = sqlbuilder.buildDeleteSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, tParam.getId());
			st.executeUpdate();
			st.close();
			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除任务参数失败："+ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}
	}

	/**
	 * Binds the four data columns in SET order, then the id as the fifth placeholder for the WHERE
	 * clause, matching buildUpdateSql.
	 */
	public void update(TaskParam tparam) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement st = null;
		String sql = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(trans);
			sql = sqlbuilder.buildUpdateSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, tparam.getTaskID());
			st.setString(2, tparam.getItemParamID());
			st.setString(3, tparam.getCode());
			st.setString(4, JsonUtil.toString(tparam.getValues()));
			st.setString(5, tparam.getId());
			st.executeUpdate();
			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新任务参数失败："+ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}

	}

	/**
	 * Runs the statement from buildSelectSql, which has no WHERE clause, and maps every returned
	 * row through setRs. An empty table gives an empty list.
	 */
	public <S extends BaseBean> List<TaskParam> select(TaskParam whereEx) throws DataAccessException {
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		StringBuilder sql = null;
		List<TaskParam> list = new ArrayList<TaskParam>();
		try {
			conn = this.loadNewConnection();
			sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));
			pst = conn.prepareStatement(sql.toString());
			rs = pst.executeQuery();
			while (rs.next()) {
				TaskParam param = this.setRs(rs);
				list.add(param);
			}
			return list;

		} catch (Exception e) {
			throw new DataAccessException("查询参数信息出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

	}
	
	/**
	 * Returns the parameters whose task-id column equals taskId, in the order the database returns
	 * them. No match gives an empty list.
	 */
	public <S extends BaseBean> List<TaskParam> selectByTaskId(String taskId)
			throws DataAccessException {
		List<TaskParam> list = new ArrayList<TaskParam>();
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		StringBuilder sql = null;
		try {
			conn = this.loadNewConnection();
			sql = new StringBuilder(((TaskParamSqlBuilder)sqlbuilder).buildSelectSqlByTaskId(dbNameResolver));
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, taskId);
			rs = pst.executeQuery();
			while (rs.next()) {
				TaskParam param = this.setRs(rs);
				list.add(param);
			}
			return list;

		} catch (Exception e) {
			throw new DataAccessException("查询参数信息出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

	}

	/**
	 * Gathers the parameters of every task matched by code and user id, keyed by parameter code.
	 * Rows that share a code have their value lists appended in row order; for example, rows (A,
	 * [x]), (B, [y]), (A, [z]) give A -> [x, z] and B -> [y].
	 */
	public <S extends BaseBean> Map<String,List<String>> getParamValuesByCodeAndUserid(TaskMeta whereEx)
			throws DataAccessException {
		Map<String,List<String>> map = new HashMap<String,List<String>>();
		List<String> list = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		StringBuilder sql = null;
		try {
			conn = this.loadNewConnection();
			sql = new StringBuilder(((TaskParamSqlBuilder)sqlbuilder).getParamValuesByCodeAndUserid(dbNameResolver));
			pst = conn.prepareStatement(sql.toString());
			// Binding order follows the subquery: task code first, then user id.
			pst.setString(1, whereEx.getCode());
			pst.setString(2, whereEx.getUserId());
			rs = pst.executeQuery();
			while (rs.next()) {
				TaskParam param = this.setRs(rs);
				if(map.containsKey(param.getCode())){
					list = map.get(param.getCode());
					list.addAll(param.getValues());
				}else{
					list = new ArrayList<String>();
					list.addAll(param.getValues());
					map.put(param.getCode(),list);
				}
			}
			return map;

		} catch (Exception e) {
			throw new DataAccessException("查询参数信息出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			this.releaseConnection(conn);
		}

	}

	/**
	 * Uses the same grouping by code as getParamValuesByCodeAndUserid, but for the single task
	 * whose id is whereEx.getId(). It reuses the by-task-id select.
	 */
	public <S extends BaseBean> Map<String, List<String>> getParamValues(TaskMeta whereEx)
			throws DataAccessException{
		Map<String,List<String>> map = new HashMap<String, List<String>>();
		List<String> list = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		StringBuilder sql = null;
		try {
			conn = this.loadNewConnection();
			sql = new StringBuilder(((TaskParamSqlBuilder)sqlbuilder).buildSelectSqlByTaskId(dbNameResolver));
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, whereEx.getId());
			rs = pst.executeQuery();
			while (rs.next()) {
				TaskParam param = this.setRs(rs);
				if(map.containsKey(param.getCode())){
					list = map.get(param.getCode());
					list.addAll(param.getValues());
				}else{
					list = new ArrayList<String>();
					list.addAll(param.getValues());
					map.put(param.getCode(),list);
				}
				
			}
			return map;

		} catch (Exception e) {
			throw new DataAccessException("查询参数信息出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * Reads each column by its resolved name rather than by position, so the column order in the
	 * select statements does not affect mapping.
	 */
	private TaskParam setRs(ResultSet rs)throws Exception{
		TaskParam param = new TaskParam();
		param.setId(rs.getString(this.dbNameResolver
				.getColumnName(TaskParamColumn.id)));
		param.setCode(rs.getString(this.dbNameResolver
				.getColumnName(TaskParamColumn.code)));
		param.setItemParamID(rs
				.getString(this.dbNameResolver
						.getColumnName(TaskParamColumn.itemParamID)));
		param.setTaskID(rs.getString(dbNameResolver
				.getColumnName(TaskParamColumn.taskID)));
		String c_Value = rs.getString(this.dbNameResolver
				.getColumnName(TaskParamColumn.values));
		// A SQL NULL and the literal text null both leave values unset on the returned parameter
		// instead of being parsed.
		if(c_Value != null && !"null".equals(c_Value)){
			param.setValues(JsonUtil.toList(c_Value, String.class));
		}
		return param;
	}
		
}
