/*
 * Reads and writes job records tied to tasks through JDBC, with SQL text from the injected builder
 * and column and table names from the name resolver. Each write opens its own connection, turns
 * auto-commit off and runs its statement. The state updates also rewrite the job's multi-line
 * exception text in t_t_exception on that same connection, so both changes land in one commit.
 * Readers rebuild JobDesc objects column by column and attach the task in one of three ways: as a
 * bare id, from a live scheduler in JobHolder, or through TaskDescDao. They also join the stored
 * exception lines back into one string. The public methods rethrow any failure as
 * DataAccessException after closing statements and releasing the connection.
 */
package com.brabelor.framework.task.job.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.api.task.util.TaskUtil.JobState;
import com.brabelor.framework.task.job.JobHolder;
import com.brabelor.framework.task.job.Scheduler;
import com.brabelor.framework.task.taskdesc.dao.TaskDescColumnName;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.taskdesc.dao.TaskDescTable;
import com.brabelor.framework.util.IDGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for the job table on top of GeneralDao; it uses the inherited pool, sqlbuilder,
 * dbNameResolver, logger and connection helpers directly.
 */
public class JobDescDao extends GeneralDao {

	/**
	 * The builder is kept by the superclass as sqlbuilder; updateResState and
	 * updateResStateAndRemark cast it to JobDescSqlBuilder, so it must be one for those calls to
	 * work.
	 */
	public JobDescDao(DbPool pool, SQLBuilder builder, DBNameResolver dbNameResolver) {
		super(pool, builder, dbNameResolver);
	}

	public JobDescDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * 存储一个新的Job
	 * 
	 * @param job
	 * @throws DataAccessException
	 */
	public void insert(JobDesc job) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;
		boolean bTrans = false;

		String sql = "";

		try {
			conn = loadNewConnection();
			// bTrans doubles as the argument to setAutoCommit. False turns auto-commit off here;
			// after the commit it has become true, so the same call turns auto-commit back on. It
			// is true from this point until the commit succeeds, so endTransFinal receives true
			// only when something failed inside the open transaction.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sqlbuilder.buildInsertSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			// The order of these eleven values must follow the columns in buildInsertSql. exeDate
			// may be null. jobDate may not.
			st.setString(1, job.getId());
			// The job must carry a task and both states, because getTaskDesc and the toString
			// calls are not null-guarded; a missing one throws before executeUpdate and surfaces
			// as DataAccessException.
			st.setString(2, job.getTaskDesc().getId());
			st.setString(3, job.getExState().toString());
			if (job.getExeDate() == null)
				st.setTimestamp(4, null);
			else
				st.setTimestamp(4, new Timestamp(job.getExeDate().getTime()));
			st.setString(5, job.getRsState().toString());
			st.setTimestamp(6, new Timestamp(job.getJobDate().getTime()));
			// The job's own user id wins; when it is null, the task's user id is stored instead.
			st.setString(7, job.getUserId() == null ? job.getTaskDesc().getUserId() : job.getUserId());
			st.setString(8, job.getExeOperCode());
			st.setString(9, job.getC_EXEC_TYPE());
			// The business start and end times are optional: null binds as a null Timestamp,
			// otherwise the millisecond value is carried into a Timestamp.
			st.setTimestamp(10, job.getD_BIZ_START_TIME() == null ? null : new Timestamp(job.getD_BIZ_START_TIME().getTime()));
			st.setTimestamp(11, job.getD_BIZ_END_TIME() == null ? null : new Timestamp(job.getD_BIZ_END_TIME().getTime()));

			st.executeUpdate();

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("保存任务作业失败：", ex);
		} finally {
			// Cleanup runs whether or not the body succeeded, in this order: the statement, then
			// the transaction end with the current bTrans, then releaseConnection.
			closeStatementFinal(st);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 删除一个Job
	 * 
	 * @param job
	 * @throws DataAccessException
	 */
	public void delete(JobDesc job) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;
		boolean bTrans = false;

		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sqlbuilder.buildDeleteSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			// Only the task id is bound; the job's own id is not used, so which rows go depends on
			// the condition buildDeleteSql puts on this parameter.
			st.setString(1, job.getTaskDesc().getId());

			st.executeUpdate();

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除任务作业失败：", ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 更新一个Job
	 * 
	 * @param job
	 * @throws DataAccessException
	 */
	public void update(JobDesc job) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;
		boolean bTrans = false;

		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sqlbuilder.buildUpdateSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, job.getTaskDesc().getId());
			st.setString(2, job.getExState().toString());
			// Unlike insert, exeDate is not null-checked here, so the job must carry an execution
			// date.
			st.setTimestamp(3, new Timestamp(job.getExeDate().getTime()));
			st.setString(4, job.getRsState().toString());
			st.setTimestamp(5, new Timestamp(job.getJobDate().getTime()));
			// Same user fallback as insert: a null job user id is replaced by the task's.
			st.setString(6, job.getUserId() == null ? job.getTaskDesc().getUserId() : job.getUserId());
			st.setString(7, job.getExeOperCode());
			// The job id goes last because it fills the statement's condition. The order of the
			// seven values before it must follow buildUpdateSql.
			st.setString(8, job.getId());

			st.executeUpdate();

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新任务作业失败：", ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 更新JobList
	 * 
	 * @param jobList
	 * @throws DataAccessException
	 */
	public void update(List<JobDesc> jobList) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;
		boolean bTrans = false;

		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sqlbuilder.buildUpdateSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			// Every job is written with execute state COMPLETED and result state RESULT_FAILED,
			// whatever it holds; only its ids, dates, user and execution code come from the
			// object.
			for (int i = 0; i < jobList.size(); i++) {
				JobDesc job = jobList.get(i);
				st.setString(1, job.getTaskDesc().getId());
				st.setString(2, TaskUtil.JobState.COMPLETED.toString());
				if (job.getExeDate() == null)
					st.setTimestamp(3, null);
				else
					st.setTimestamp(3, new Timestamp(job.getExeDate().getTime()));
				st.setString(4, TaskUtil.JobState.RESULT_FAILED.toString());
				st.setTimestamp(5, new Timestamp(job.getJobDate().getTime()));
				// Unlike the single-job update, the user id is bound as is, with no fallback to
				// the task's user.
				st.setString(6, job.getUserId());
				st.setString(7, job.getExeOperCode());
				st.setString(8, job.getId());

				st.addBatch();

				// 存储结果
				job.setException("连接中断");
				updateJobException(job, conn);
			}
			// By this point every row is queued and every exception write has succeeded. An empty
			// list runs an empty batch and commits nothing.
			bTrans = true;

			st.executeBatch();

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新任务作业失败：", ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 更新状态和结果
	 * 
	 * @param job
	 * @throws DataAccessException
	 */
	public void updateResState(JobDesc job) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;
		boolean bTrans = false;

		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			// The cast requires the injected builder to be a JobDescSqlBuilder; any other builder
			// throws ClassCastException, which is wrapped as DataAccessException.
			sql = ((JobDescSqlBuilder) sqlbuilder).buildUpdateRsStateSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, job.getRsState().toString());
			st.setString(2, job.getExState().toString());
			st.setString(3, job.getId());
			st.executeUpdate();

			// The SQL and its three bound values are logged only after executeUpdate returns, so a
			// failing update leaves no log line.
			logger.log("sql：" + sql);
			logger.log("value1：" + job.getRsState().toString());
			logger.log("value2：" + job.getExState().toString());
			logger.log("value3：" + job.getId());

			// 存储结果
			updateJobException(job, conn);
			// Committing only after updateJobException makes the state change and the replaced
			// exception rows a single unit.
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新任务作业失败：", ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 更新状态、结果、备注和结束时间
	 * 
	 * @param job
	 * @throws DataAccessException
	 */
	public void updateResStateAndRemark(JobDesc job) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;
		boolean bTrans = false;

		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			// Bind order follows buildUpdateRsStateAndRemarkSql: result state, execute state,
			// remarks, end time, id.
			sql = ((JobDescSqlBuilder) sqlbuilder).buildUpdateRsStateAndRemarkSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, job.getRsState().toString());
			st.setString(2, job.getExState().toString());
			// Remarks and end time are passed to setString as the job holds them, with no
			// conversion or null check.
			st.setString(3, job.getC_REMARKS());
			st.setString(4, job.getC_END_TIME());
			st.setString(5, job.getId());
			st.executeUpdate();

			// 存储结果
			updateJobException(job, conn);
			// As in updateResState, the exception rows are replaced inside the same transaction
			// before it commits.
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新任务作业失败：", ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * 更新job的异常
	 * 
	 * @param desc
	 * @throws DataAccessException
	 */
	private void updateJobException(JobDesc desc, Connection conn) throws DataAccessException {
		// Runs on the caller's connection and never commits or closes it, so the delete and
		// inserts belong to the caller's transaction and roll back with it.
		String exception = desc.getException();

		// 先删除原来的异常信息
		String sql = "delete from t_t_exception where c_job_id=?";
		PreparedStatement st = null;

		try {
			st = conn.prepareStatement(sql);
			st.setString(1, desc.getId());
			st.execute();
		} catch (Exception ex) {
			throw new DataAccessException("保存任务异常出错：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
		}

		// The delete has already run, so empty text clears the job's stored lines and writes
		// nothing. The text must not be null, since equals is called on it.
		if (exception.equals(""))
			return;

		// split drops trailing empty strings, so text read back by selectJobException (which ends
		// in \r\n) splits into the same lines: "a\r\nb\r\n" gives two rows, order 0 "a" and order
		// 1 "b".
		String[] lines = exception.split("\r\n");

		sql = "insert into t_t_exception values(?,?,?,?)";
		PreparedStatement pst = null;
		try {
			pst = conn.prepareStatement(sql);
			for (int i = 0; i < lines.length; i++) {
				// The insert names no columns, so the four values follow the table's column order:
				// new row id, job id, line index, line text.
				pst.setString(1, IDGenerator.generatorID());
				pst.setString(2, desc.getId());
				pst.setInt(3, i);
				pst.setString(4, lines[i]);
				pst.addBatch();
			}
			// All lines go out in one batch; any failed row throws and leaves the caller's
			// transaction to decide on rollback.
			pst.executeBatch();
			pst.clearBatch();
		} catch (Exception ex) {
			throw new DataAccessException("保存任务异常出错：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pst);
		}
	}

	/**
	 * 查询一个Job
	 * 
	 * @param jobDesc
	 * @return JobDesc
	 */
	public JobDesc selectById(JobDesc jobDesc) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;

		StringBuilder sql = null;
		ResultSet rs = null;

		JobDesc job = null;

		try {
			conn = loadNewConnection();
			// The base select carries no condition, so the id filter is appended here; only the
			// first matching row is read, and null is returned when none match.
			sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

			sql.append(" WHERE ");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.id));
			sql.append("=?");

			st = conn.prepareStatement(sql.toString());
			st.setString(1, jobDesc.getId());

			rs = st.executeQuery();
			if (rs.next()) {
				job = new JobDesc();

				job.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));
				job.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				job.setExeDate(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)));
				job.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				// jobDate is unwrapped without a null check, so the row must have one; insert
				// always writes it.
				job.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				job.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));

				TaskMeta task = new TaskMeta();
				task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));

				// The full task comes from a new TaskDescDao sharing this pool and resolver; if it
				// finds nothing, the job's task stays unset.
				TaskDescDao taskDao = new TaskDescDao(pool, new TaskDescSqlBuilder(), dbNameResolver);
				List<TaskMeta> list = taskDao.selectByDesc(task);

				if (list.size() > 0)
					job.setTaskDesc(list.get(0));

				// Exception lines are read on this method's connection while the main result set
				// is still open.
				job.setException(selectJobException(job, conn));
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询数据失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return job;
	}

	/**
	 * 根据Job实例查询符合条件的Job列表
	 * 
	 * @param whereEx
	 *            Job实例
	 * @return List<JobDesc>
	 */
	public <S extends BaseBean> List<JobDesc> select(JobDesc whereEx) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;

		StringBuilder sql = null;
		ResultSet rs = null;

		List<JobDesc> jobs = new ArrayList<JobDesc>();

		try {
			conn = loadNewConnection();

			sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

			sql.append(" WHERE ");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc));
			sql.append("=?");

			st = conn.prepareStatement(sql.toString());
			// The job passed in serves only as a filter; just its task id is used.
			st.setString(1, whereEx.getTaskDesc().getId());

			rs = st.executeQuery();
			JobDesc job;
			while (rs.next()) {
				job = new JobDesc();
				TaskMeta task = new TaskMeta();
				task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));

				// Because the WHERE fixes the task id, every row looks up the same task. This
				// reader calls TaskDescDao.select, where selectById calls selectByDesc.
				TaskDescDao taskDao = new TaskDescDao(pool, new TaskDescSqlBuilder(), dbNameResolver);
				List<TaskMeta> list = taskDao.select(task);

				if (list.size() > 0)
					job.setTaskDesc(list.get(0));

				job.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));
				job.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				// The Timestamp is stored as is, and a null column stays null.
				job.setExeDate(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)));
				job.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				job.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				job.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));

				job.setException(selectJobException(job, conn));

				jobs.add(job);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询数据失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return jobs;
	}

	/**
	 * 获得所有的job
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public <S extends BaseBean> List<JobDesc> selectAll() throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;

		StringBuilder sql = null;
		ResultSet rs = null;

		List<JobDesc> jobs = new ArrayList<JobDesc>();

		try {
			conn = loadNewConnection();

			sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

			st = conn.prepareStatement(sql.toString());

			rs = st.executeQuery();
			JobDesc job;
			while (rs.next()) {
				job = new JobDesc();

				TaskMeta task = new TaskMeta();
				task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));
				// Only the task id is filled in; no TaskDescDao lookup is made, so the task
				// carries no other fields.
				job.setTaskDesc(task);

				job.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));
				job.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				// A null exeDate stays null; otherwise the Timestamp is copied into a plain Date,
				// unlike selectById, which stores the Timestamp itself.
				if (rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)) == null)
					job.setExeDate(null);
				else
					job.setExeDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)).getTime()));
				job.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				job.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				job.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));
				job.setException(selectJobException(job, conn));

				jobs.add(job);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询数据失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return jobs;
	}

	/**
	 * 获得结果为空的job
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public <S extends BaseBean> List<JobDesc> selectAllResultNull() throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;

		StringBuilder sql = null;
		ResultSet rs = null;

		List<JobDesc> jobs = new ArrayList<JobDesc>();

		try {
			conn = loadNewConnection();

			sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));
			// Matches jobs whose result-state column holds RESULT_NULL's toString form, the same
			// form the writers store. Row mapping then mirrors selectAll.
			sql.append(" where ").append(dbNameResolver.getColumnName(JobDescColumnName.rsState)).append(" = ? ");

			st = conn.prepareStatement(sql.toString());
			st.setString(1, TaskUtil.JobState.RESULT_NULL.toString());

			rs = st.executeQuery();
			JobDesc job;
			while (rs.next()) {
				job = new JobDesc();

				TaskMeta task = new TaskMeta();
				task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));
				job.setTaskDesc(task);

				job.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));
				job.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				if (rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)) == null)
					job.setExeDate(null);
				else
					job.setExeDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)).getTime()));
				job.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				job.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				job.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));
				job.setException(selectJobException(job, conn));

				jobs.add(job);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询数据失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return jobs;
	}

	/**
	 * 通过执行编号查询job的状态
	 * 
	 * @param execCode
	 *            执行编号
	 * @return 没有该执行编号的job时返回null
	 * @throws DataAccessException
	 */
	public JobDesc queryJobDescStateByExecCode(String execCode) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;

		StringBuilder sql = null;
		ResultSet rs = null;

		JobDesc job = null;

		try {
			conn = loadNewConnection();
			sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

			sql.append(" WHERE ");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.exeOperCode));
			sql.append("=?");

			st = conn.prepareStatement(sql.toString());
			st.setString(1, execCode);

			rs = st.executeQuery();
			// Each run gets its own execution code, so the first row is the job. Its task carries
			// only an id.
			if (rs.next()) {
				job = new JobDesc();

				TaskMeta task = new TaskMeta();
				task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));
				job.setTaskDesc(task);

				job.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));
				job.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				job.setExeDate(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)));
				job.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				job.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				job.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));
				// This is the only reader that also fills in the execution code.
				job.setExeOperCode(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exeOperCode)));

				job.setException(selectJobException(job, conn));
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询数据失败", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return job;
	}

	/**
	 * 根据时间区间和系统名查询job列表
	 * 
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            终止时间
	 * @param sysId
	 *            系统ID
	 * @return job列表
	 * @throws DataAccessException
	 */
	public List<JobDesc> select(Date startDate, Date endDate, String sysId) throws DataAccessException {
		Connection conn = null;
		PreparedStatement st = null;

		List<JobDesc> jobs = new ArrayList<JobDesc>();

		// JobHolder's singleton is consulted for each row, so tasks of schedulers held in memory
		// skip the database lookup.
		JobHolder holder = JobHolder.getInstance();

		ResultSet rs = null;

		boolean trans = false;

		try {
			// The connection comes straight from pool.getConnection, and auto-commit is turned off
			// for the reads; it is restored after the loop.
			conn = pool.getConnection();
			conn.setAutoCommit(trans);

			// The appended text adds table b and refers to a., so the base select must end after
			// its FROM clause, with the job table aliased as a.
			StringBuilder sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

			sql.append(" , ");
			sql.append(dbNameResolver.getTableName(TaskDescTable.TaskDesc)).append(" b ");

			sql.append(" WHERE a.");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)).append(" = b.");
			sql.append(dbNameResolver.getColumnName(TaskDescColumnName.id)).append(" and b.");

			sql.append(dbNameResolver.getColumnName(TaskDescColumnName.sysCode)).append(" = ? ");
			sql.append(" and ");
			// to_char followed by to_date drops the time of day from jobDate, so whole days are
			// compared and both bounds are inclusive: a job late in the evening of the end day
			// still matches.
			sql.append("to_date(to_char(");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.jobDate));
			sql.append(",'yyyy-MM-dd'),'yyyy-MM-dd') ");
			sql.append(" between ? and ?");

			st = conn.prepareStatement(sql.toString());

			st.setString(1, sysId);
			st.setDate(2, DbFun.sqlDate(startDate));
			st.setDate(3, DbFun.sqlDate(endDate));

			rs = st.executeQuery();
			JobDesc desc;
			while (rs.next()) {
				desc = new JobDesc();

				desc.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));

				// The row's task id is also the key for JobHolder's scheduler lookup below.
				String schedulerID = rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc));

				desc.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				desc.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				desc.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				desc.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));

				// 在调度器中找
				Scheduler s = holder.getScheduler(schedulerID);

				// A registered scheduler supplies its own in-memory task. Only otherwise is the
				// task read from the database, and if that finds nothing the task stays unset.
				if (s != null) {
					desc.setTaskDesc(s.getDesc());
				} else {
					TaskMeta task = new TaskMeta();
					task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));

					TaskDescDao taskDao = new TaskDescDao(pool, new TaskDescSqlBuilder(), dbNameResolver);
					List<TaskMeta> list = taskDao.selectByDesc(task);

					if (list.size() > 0)
						desc.setTaskDesc(list.get(0));
				}

				desc.setException(selectJobException(desc, conn));

				jobs.add(desc);
			}

			// After the loop the read transaction is committed, and trans is set to true just long
			// enough for the same call to turn auto-commit back on before release.
			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			// Unlike the other readers, the cause is wrapped without a message.
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return jobs;
	}

	/**
	 * 根据时间区间和任务类型查询job列表
	 * 
	 * @param startDate
	 *            起始时间
	 * @param endDate
	 *            终止时间
	 * @param type
	 *            任务类型
	 * @return job列表
	 * @throws DataAccessException
	 */
	public List<JobDesc> selectByType(Date startDate, Date endDate, TaskType type) {
		Connection conn = null;
		PreparedStatement st = null;

		List<JobDesc> jobs = new ArrayList<JobDesc>();

		JobHolder holder = JobHolder.getInstance();

		ResultSet rs = null;

		try {
			// Same join and day-range filter as the system-id query, but here auto-commit is left
			// as the pool returned it and no commit is made.
			conn = pool.getConnection();

			StringBuilder sql = new StringBuilder(sqlbuilder.buildSelectSql(dbNameResolver));

			sql.append(" , ");
			sql.append(dbNameResolver.getTableName(TaskDescTable.TaskDesc)).append(" b ");

			sql.append(" WHERE a.");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)).append(" = b.");
			sql.append(dbNameResolver.getColumnName(TaskDescColumnName.id)).append(" and b.");

			sql.append(dbNameResolver.getColumnName(TaskDescColumnName.type)).append(" = ? ");
			sql.append(" and ");
			sql.append("to_date(to_char(");
			sql.append(dbNameResolver.getColumnName(JobDescColumnName.jobDate));
			sql.append(",'yyyy-MM-dd'),'yyyy-MM-dd') ");
			sql.append(" between ? and ?");

			st = conn.prepareStatement(sql.toString());

			// The task table is matched on its type column using the TaskType's integer value
			// rather than a string.
			st.setInt(1, type.value());
			st.setDate(2, DbFun.sqlDate(startDate));
			st.setDate(3, DbFun.sqlDate(endDate));

			rs = st.executeQuery();
			JobDesc desc;
			while (rs.next()) {
				desc = new JobDesc();

				desc.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));

				String schedulerID = rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc));

				desc.setExState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
				desc.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
				desc.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
				desc.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));

				// 在调度器中找
				Scheduler s = holder.getScheduler(schedulerID);

				if (s != null) {
					desc.setTaskDesc(s.getDesc());
				} else {
					TaskMeta task = new TaskMeta();
					task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));

					TaskDescDao taskDao = new TaskDescDao(pool, new TaskDescSqlBuilder(), dbNameResolver);
					List<TaskMeta> list = taskDao.selectByDesc(task);

					if (list.size() > 0)
						desc.setTaskDesc(list.get(0));
				}

				desc.setException(selectJobException(desc, conn));

				jobs.add(desc);
			}
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return jobs;
	}

	/**
	 * 查询job的异常信息
	 * 
	 * @param job
	 * @return
	 */
	private String selectJobException(JobDesc job, Connection conn) throws DataAccessException {
		// Lines come back in n_order, the index updateJobException stored, so the original line
		// order is restored.
		String sql = "select * from t_t_exception where c_job_id=? order by n_order asc";
		PreparedStatement st = null;
		ResultSet rs = null;

		StringBuffer sb = new StringBuffer();
		try {
			st = conn.prepareStatement(sql);
			st.setString(1, job.getId());
			rs = st.executeQuery();
			while (rs.next()) {
				// Column 4 is read by position: it is the line text, the fourth value of
				// updateJobException's insert. Each line gets \r\n appended, so a non-empty result
				// ends with a separator.
				sb.append(rs.getString(4)).append("\r\n");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询JOB异常信息出错：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}
		// With no stored rows this is the empty string, which updateJobException treats as nothing
		// to write.
		return sb.toString();
	}

	/**
	 * Maps the current row of a result set the caller owns into a JobDesc. The task and exception
	 * text need extra queries, so a second connection is taken from loadNewConnection and released
	 * in finally even when a lookup throws.
	 */
	@Override
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz) throws Exception {
		JobDesc job = new JobDesc();

		job.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.id)));
		// The execute state is parsed with JobState.valueOf here, while the result state and the
		// other readers use forValue.
		job.setExState(JobState.valueOf(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.exState))));
		job.setExeDate(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.exeDate)));
		job.setRsState(JobState.forValue(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.rsState))));
		job.setJobDate(new Date(rs.getTimestamp(dbNameResolver.getColumnName(JobDescColumnName.jobDate)).getTime()));
		job.setUserId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.userId)));

		TaskMeta task = new TaskMeta();

		Connection conn = loadNewConnection();
		try {
			task.setId(rs.getString(dbNameResolver.getColumnName(JobDescColumnName.taskDesc)));

			TaskDescDao taskDao = new TaskDescDao(pool, new TaskDescSqlBuilder(), dbNameResolver);
			// selectTaskDescById is handed the connection opened here, and the exception lines are
			// read on the same one.
			List<TaskMeta> list = taskDao.selectTaskDescById(task, conn);

			if (list.size() > 0)
				job.setTaskDesc(list.get(0));

			job.setException(selectJobException(job, conn));
		} finally {
			releaseConnection(conn);
		}
		return job;
	}
}
