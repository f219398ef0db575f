/*
 * Stores scheduled task definitions, each with its parameters, triggers, an optional reminder and
 * a task item kept in their own tables, and reads them back as TaskMeta objects. Write methods
 * open one connection, switch off auto-commit, run the task-row statement and every child-table
 * statement on that connection and commit once. A failure leaves trans true, so endTransFinal in
 * finally ends the transaction without a commit. Read methods first select task rows, then attach
 * children through the private select helpers on the same connection, or through the sibling DAOs
 * built from DbPoolFactory's pool. Instance state is taskSqlbuilder plus the pool, sqlbuilder,
 * dbNameResolver and logger inherited from GeneralDao.
 */
package com.brabelor.framework.task.taskdesc.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidDataException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.TaskType;
import com.brabelor.framework.api.task.pojo.task.Reminder;
import com.brabelor.framework.api.task.pojo.task.ReminderUnit;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.pojo.trigger.TriggerType;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.task.remidr.dao.RemIdrColumnName;
import com.brabelor.framework.task.remidr.dao.RemIdrDao;
import com.brabelor.framework.task.remidr.dao.RemIdrSqlBuilder;
import com.brabelor.framework.task.taskitem.dao.TaskItemColumnName;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;
import com.brabelor.framework.task.taskparam.dao.TaskParamColumn;
import com.brabelor.framework.task.taskparam.dao.TaskParamDao;
import com.brabelor.framework.task.taskparam.dao.TaskParamSqlBuilder;
import com.brabelor.framework.task.trigger.dao.TriggerColumnName;
import com.brabelor.framework.task.trigger.dao.TriggerDao;
import com.brabelor.framework.task.trigger.dao.TriggerSqlBuilder;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.IDGenerator;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 任务描述数据库操作
 */

public class TaskDescDao extends GeneralDao {

	/**
	 * The same object as the inherited sqlbuilder, cast so that task-specific queries such as the
	 * lookup by code can be built. Passing a builder of another type makes either constructor
	 * throw ClassCastException.
	 */
	private TaskDescSqlBuilder taskSqlbuilder = null;


	/**
	 * The given resolver names the task table and its columns. The child-table helpers below build
	 * their own DefaultDBNameResolver instead.
	 */
	public TaskDescDao(DbPool pool, SQLBuilder builder, DBNameResolver dbNameResolver) {
		super(pool, builder, dbNameResolver);
		taskSqlbuilder = (TaskDescSqlBuilder) builder;
	}

	public TaskDescDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		taskSqlbuilder = (TaskDescSqlBuilder) sqlBuilder;
	}

	/**
	 * Inserts the task row, then its parameters, triggers and reminder, all on one connection
	 * inside a single transaction. The id is assigned before any child row is written, because
	 * every child row is stamped with it.
	 */
	public void insert(TaskMeta task) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement st = null;
		try {
			conn = loadNewConnection();
			// trans doubles as the auto-commit flag: false here opens a manual transaction, so the
			// task row and its parameters, triggers and reminder commit together. It is then true
			// until the commit, so a failure rolls back.
			conn.setAutoCommit(trans);
			trans = true;
			// The insert statement takes twelve positional parameters, bound below in column
			// order.
			String sql = sqlbuilder.buildInsertSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			logger.log("任务调度ID:" + task.getId());
			String id = task.getId();
			// A sequence value is drawn only when the caller left the id null or empty. The setId
			// that follows writes the final id back, so the caller sees the stored key.
			if (StringUtil.IsNullOrEmpty(id)) {
				id = getSequenceNextNumber(conn, dbNameResolver.getSequenceName(TaskDescTable.TaskDesc));
			}

			task.setId(id);
			st.setString(1, task.getId());
			// A null code falls back to the id, so a task inserted without a code can still be
			// found by code, using its id.
			st.setString(2, task.getCode() == null ? task.getId() : task.getCode());
			st.setString(3, task.getName());
			st.setInt(4, task.getType().value());
			// SYSTEM tasks take the item id from the TaskItem object, which must then be non-null,
			// or a NullPointerException is wrapped below. Other types use C_ITEM_ID, or an empty
			// string when it is null.
			if (task.getType() == TaskType.SYSTEM) {
				st.setString(5, task.getTaskItem().getId());
			} else {
				if (task.getC_ITEM_ID() != null) {
					st.setString(5, task.getC_ITEM_ID());
				} else {
					st.setString(5, "");
				}
			}
			st.setInt(6, task.isEnable() ? 1 : 0);
			st.setString(7, task.getUserId());
			// A null sysCode is stored as a single space rather than NULL.
			st.setString(8, task.getSysCode() == null ? " " : task.getSysCode());
			st.setString(9, task.getState());
			if (task.getStartDate() != null) {
				st.setTimestamp(10, new Timestamp(task.getStartDate().getTime()));
			} else {
				// A null start date is bound as SQL NULL through setTimestamp.
				st.setTimestamp(10, null);
			}
			st.setString(11, task.getCreator());
			st.setString(12, task.getDesc());
			st.executeUpdate();

			List<TaskParam> paramList = new ArrayList<TaskParam>();
			Map<String, TaskParam> paramMap = task.getParams();
			if (paramMap != null && paramMap.size() > 0) {
				// The DAO is built on the factory's pool, but insert receives conn, so the
				// parameter rows join this transaction.
				TaskParamDao tp = new TaskParamDao(DbPoolFactory.getInstance().getPool(), new TaskParamSqlBuilder());
				Iterator<Entry<String, TaskParam>> it = paramMap.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, TaskParam> entry = it.next();
					TaskParam param = entry.getValue();
					// The map key is not stored; each parameter value carries the new task id into
					// TaskParamDao.
					param.setTaskID(task.getId());
					paramList.add(param);
				}
				tp.insert(paramList, conn);
			}

			List<TriggerDesc> tgdesclist = task.getTriggerDesc();
			if (tgdesclist != null && tgdesclist.size() > 0) {
				TriggerDao tggdao = new TriggerDao(DbPoolFactory.getInstance().getPool(), new TriggerSqlBuilder());
				for (TriggerDesc tdes : tgdesclist) {
					// Every trigger is stamped with the task id before the batch insert on the
					// shared connection.
					tdes.setTaskDesc(task.getId());
				}
				tggdao.insert(tgdesclist, conn);
			}

			// 任务提醒
			Reminder reminder = task.getReminder();
			if (reminder != null) {
				// The reminder always gets a freshly generated id, and setDesc links it to this
				// task so RemIdrDao can write the task reference.
				reminder.setId(IDGenerator.generatorID());
				reminder.setDesc(task);
				RemIdrDao rd = new RemIdrDao(DbPoolFactory.getInstance().getPool(), new RemIdrSqlBuilder());
				rd.insert(reminder, conn);
			}

			// auto-commit is restored after the commit, and trans is set back to false afterwards,
			// so the finally block finds no open transaction to end.
			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			// Any exception, including a NullPointerException from a missing type or item, comes
			// out as DataAccessException carrying the original message and cause.
			throw new DataAccessException("保存任务描述失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}
	}

	@Override
	public <S extends BaseBean> void delete(List<S> list) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement st = null;
		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(trans);
			trans = true;

			// The unchecked cast means a list holding any BaseBean that is not a TaskMeta fails
			// with ClassCastException, which is wrapped like every other error.
			for (TaskMeta task : (List<TaskMeta>) list) {
				// task
				sql = sqlbuilder.buildDeleteSql(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				// Each statement is closed before st is reused for the next table; the finally
				// block closes only whatever st still holds.
				closeStatementFinal(st);

				// param
				sql = new TaskParamSqlBuilder().buildDeleteSqlByTaskID(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				// trigger
				sql = new TriggerSqlBuilder().buildDeleteSqlByTaskID(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				// reminder
				sql = new RemIdrSqlBuilder().buildDeleteSqlByTaskID(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);
				closeStatementFinal(st);
			}
			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除任务描述失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}
	}

	/**
	 * Looks the task up by code, copies the found id back into bean, then deletes the task row and
	 * its children in one transaction. If no row matches, nothing is deleted and the empty
	 * transaction still commits.
	 */
	public <S extends BaseBean> void deleteByCode(TaskMeta bean) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		PreparedStatement st = null;
		ResultSet rs = null;
		TaskMeta task = null;
		String sql = "";

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(trans);
			trans = true;

			// task
			sql = taskSqlbuilder.buildSelectBySysIdAndCode(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, bean.getCode());
			rs = st.executeQuery();
			// Only the first matching row is read; further matches are ignored and left in place.
			if (rs.next()) {
				task = new TaskMeta();
				task.setCode(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.code)));
				// Here only a stored 1 counts as enabled, whereas the list readers below accept
				// any non-zero value.
				task.setEnable(rs.getInt(dbNameResolver.getColumnName(TaskDescColumnName.enable)) == 1);
				task.setId(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.id)));
				// The caller's bean gets the resolved id even though the method returns nothing.
				bean.setId(task.getId());
				task.setName(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.name)));
				task.setUserId(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.userId)));
				task.setType(TaskType.valueOf(rs.getInt(dbNameResolver.getColumnName(TaskDescColumnName.type))));
				task.setDesc(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.desc)));
			}

			// The lookup's result set and statement are closed before st is reused for the
			// deletes.
			closeResultSetFinal(rs);
			closeStatementFinal(st);

			// The deletes run only when the lookup found a row; they use the same four statements
			// as delete, keyed by the found id.
			if (task != null) {
				sql = sqlbuilder.buildDeleteSql(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				// param
				sql = new TaskParamSqlBuilder().buildDeleteSqlByTaskID(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				// trigger
				sql = new TriggerSqlBuilder().buildDeleteSqlByTaskID(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				// reminder
				sql = new RemIdrSqlBuilder().buildDeleteSqlByTaskID(dbNameResolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);
				closeStatementFinal(st);
			}
			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除任务描述失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}
	}

	/**
	 * Rewrites a task and its children in one transaction, in this order: task row, parameters,
	 * reminder, triggers. Any failure in a helper, already wrapped as DataAccessException, is
	 * wrapped again here, and trans stays true for endTransFinal.
	 */
	public void update(TaskMeta task) throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(trans);
			trans = true;

			// All four helpers receive conn and never commit, so their changes become visible only
			// at the commit below.
			update(task, conn);
			updateParams(task, conn);
			updateReminder(task, conn);
			updateTriggers(task, conn);

			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);
			trans = false;
		} catch (Exception ex) {
			throw new DataAccessException("更新任务描述失败：" + ex.getMessage(), ex);
		} finally {
			endTransFinal(conn, trans);
			releaseConnection(conn);
		}
	}

	/**
	 * Replaces the task's triggers: it deletes every stored trigger for the task id, then
	 * batch-inserts the current list. A null list leaves the task with no triggers. Each trigger
	 * gets a new id, written back into the TriggerDesc objects, so ids change on every update.
	 */
	private void updateTriggers(TaskMeta task, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		try {
			TriggerSqlBuilder builder = new TriggerSqlBuilder();
			// Table and column names come from a fresh DefaultDBNameResolver, not from the
			// injected resolver.
			DefaultDBNameResolver resolver = new DefaultDBNameResolver();
			String sql = builder.buildDeleteSqlByTaskID(resolver);
			st = conn.prepareStatement(sql);
			st.setString(1, task.getId());
			st.execute();
			closeStatementFinal(st);
			List<TriggerDesc> list = task.getTriggerDesc();
			if (list != null) {
				sql = builder.buildInsertSql(resolver);
				st = conn.prepareStatement(sql);
				TriggerDesc trigger = null;
				for (int i = 0; i < list.size(); i++) {
					trigger = list.get(i);
					trigger.setId(IDGenerator.generatorID());
					st.setString(1, trigger.getId());
					st.setString(2, task.getId());
					st.setInt(3, trigger.getType().value());
					st.setInt(4, trigger.getRepeatEvery());
					// Repeat days are stored as comma-joined text built by buildDays.
					st.setString(5, buildDays(trigger));
					// A trigger without a start date throws NullPointerException here, which rolls
					// back the whole update.
					st.setTimestamp(6, new Timestamp(trigger.getStartOn().getTime()));
					st.setInt(7, trigger.getEndType().value());
					st.setString(8, trigger.getEndOn());
					st.addBatch();
				}
				// An empty list still prepares the statement and runs an empty batch.
				st.executeBatch();
				st.clearBatch();
			}
		} catch (Exception ex) {
			throw new DataAccessException("更新任务参数出错:" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
		}

	}

	/**
	 * Joins the repeat days with commas. For example, {1, 3, 5} appends "1,3,5," and the last
	 * character is cut to give "1,3,5". Any non-empty array yields at least two characters, so the
	 * trailing comma is always removed. An empty array returns "", and a null array returns a
	 * single space, which selectTriggerDesc trims back to an empty array.
	 */
	private String buildDays(TriggerDesc trigger) {
		if (trigger.getRepeatOn() != null) {
			StringBuffer buf = new StringBuffer();
			for (int day : trigger.getRepeatOn()) {
				buf.append(day).append(",");
			}
			if (buf.length() > 1) {
				buf.setLength(buf.length() - 1);
			}
			return buf.toString();
		} else {
			return " ";
		}

	}

	/**
	 * Both branches first delete the task's stored reminder. When the task carries a reminder, one
	 * new row is inserted with a freshly generated id. That id is not written back onto the
	 * Reminder object, unlike in insert.
	 */
	private void updateReminder(TaskMeta task, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		try {
			RemIdrSqlBuilder builder = new RemIdrSqlBuilder();
			DefaultDBNameResolver resolver = new DefaultDBNameResolver();
			Reminder reminder = task.getReminder();
			if (reminder != null) {
				String sql = builder.buildDeleteSqlByTaskID(resolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				sql = builder.buildInsertSql(resolver);
				st = conn.prepareStatement(sql);
				st.setString(1, IDGenerator.generatorID());
				st.setString(2, task.getId());
				st.setInt(3, reminder.getValue());
				// The unit must be non-null; a missing unit fails the update with
				// NullPointerException.
				st.setString(4, reminder.getUnit().value());
				st.setString(5, reminder.getC_AUTO_EXECUTE());
				st.execute();

				closeStatementFinal(st);
			} else {
				String sql = builder.buildDeleteSqlByTaskID(resolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);
			}
		} catch (Exception ex) {
			throw new DataAccessException("更新任务提醒出错:" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
		}
	}

	/**
	 * Replaces the stored parameters only when the map holds at least one entry. A null or empty
	 * map leaves the existing parameter rows untouched, unlike triggers, which are always cleared
	 * first.
	 */
	private void updateParams(TaskMeta task, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		try {
			Map<String, TaskParam> map = task.getParams();
			if (map != null && map.size() > 0) {
				Iterator<Entry<String, TaskParam>> it = map.entrySet().iterator();
				TaskParamSqlBuilder builder = new TaskParamSqlBuilder();
				DefaultDBNameResolver resolver = new DefaultDBNameResolver();
				String sql = builder.buildDeleteSqlByTaskID(resolver);
				st = conn.prepareStatement(sql);
				st.setString(1, task.getId());
				st.execute();
				closeStatementFinal(st);

				sql = builder.buildInsertSql(resolver);
				st = conn.prepareStatement(sql);
				TaskParam tparam = null;
				while (it.hasNext()) {
					Entry<String, TaskParam> entry = it.next();
					tparam = entry.getValue();
					// Every parameter row gets a new id; the ids are not written back to the
					// TaskParam objects.
					st.setString(1, IDGenerator.generatorID());
					st.setString(2, task.getId());
					st.setString(3, tparam.getItemParamID());
					st.setString(4, tparam.getCode());
					// The value list is stored as JSON text; selectTaskParam parses it back into a
					// list of strings.
					st.setString(5, JsonUtil.toString(tparam.getValues()));
					st.addBatch();
				}
				st.executeBatch();
				st.clearBatch();
			}
		} catch (Exception ex) {
			throw new DataAccessException("更新任务参数出错:" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
		}

	}

	/**
	 * Parameter 12 is the task id that selects the row. The others mirror insert, except that the
	 * item id depends on whether a TaskItem with an id is present rather than on the task type.
	 */
	private void update(TaskMeta task, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		String sql = "";

		try {
			sql = sqlbuilder.buildUpdateSql(dbNameResolver);
			st = conn.prepareStatement(sql);
			// Same fallback as insert: a null code is stored as the id.
			st.setString(1, task.getCode() == null ? task.getId() : task.getCode());
			st.setString(2, task.getName());
			st.setInt(3, task.getType().value());
			// A TaskItem with an id wins for every task type; only when it or its id is missing is
			// C_ITEM_ID used, or an empty string.
			if (task.getTaskItem() == null || task.getTaskItem().getId() == null) {
				if (task.getC_ITEM_ID() != null) {
					st.setString(4, task.getC_ITEM_ID());
				} else {
					st.setString(4, "");
				}
			} else {
				st.setString(4, task.getTaskItem().getId());
			}

			st.setInt(5, task.isEnable() ? 1 : 0);
			st.setString(6, task.getUserId());
			st.setString(7, task.getSysCode() == null ? " " : task.getSysCode());// C_SYS_ID
			st.setString(8, task.getState());
			if (task.getStartDate() != null) {
				st.setTimestamp(9, new Timestamp(task.getStartDate().getTime()));
			} else {
				st.setTimestamp(9, null);
			}
			st.setString(10, task.getCreator());
			st.setString(11, task.getDesc());
			st.setString(12, task.getId());
			st.executeUpdate();
		} catch (Exception ex) {
			throw new DataAccessException("更新任务描述失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(st);
		}
	}

	/**
	 * Finds the task that a trigger belongs to, using only the trigger's id. It loads the task
	 * columns only, with no children, and runs without a transaction. The result is null when
	 * nothing matches; if several rows match, each one overwrites taskDesc, so the last row read
	 * is returned.
	 */
	public <S extends BaseBean> TaskMeta selectByTrigger(TriggerDesc trigger) throws DataAccessException {
		ResultSet rs = null;
		PreparedStatement st = null;
		Connection conn = null;
		TaskMeta taskDesc = null;
		try {
			conn = loadNewConnection();
			String sql = ((TaskDescSqlBuilder) sqlbuilder).buildSelectSqlByTriggerId(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, trigger.getId());
			rs = st.executeQuery();
			while (rs.next()) {
				taskDesc = new TaskMeta();
				taskDesc.setCode(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.code)));
				taskDesc.setEnable(rs.getInt(dbNameResolver.getColumnName(TaskDescColumnName.enable)) == 1);
				taskDesc.setId(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.id)));
				taskDesc.setName(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.name)));
				taskDesc.setUserId(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.userId)));
				taskDesc.setType(TaskType.valueOf(rs.getInt(dbNameResolver.getColumnName(TaskDescColumnName.type))));
				taskDesc.setState(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.state)));
				// The start date is read as a string and parsed with the "yyyy-MM-dd HH:mm:ss"
				// pattern, so the text the driver returns for that column must fit it.
				taskDesc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				taskDesc.setCreator(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.creator)));
				taskDesc.setDesc(rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.desc)));
			}

		} catch (Exception e) {
			throw new DataAccessException("查询任务参数出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}

		return taskDesc;
	}

	/**
	 * Loads every task and then its item, parameters, triggers and reminder. For N tasks that is 1
	 * + 4N queries on one connection. Auto-commit is off while the reads run, and the commit
	 * afterwards ends that read-only transaction.
	 */
	public List<TaskMeta> selectAll() throws DataAccessException {
		Connection conn = null;
		boolean trans = false;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(trans);
			// get task basic info
			list = selectTaskDesc(conn);
			// get task item info and set it into TaskMeta
			// get task param info and set into desc
			// get trigger info and set it into desc
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					TaskMeta desc = list.get(i);
					// All four helpers share conn; any one failing aborts the whole load with
					// DataAccessException.
					selectTaskItem(desc, conn);
					selectTaskParam(desc, conn);
					selectTriggerDesc(desc, conn);
					selectReminder(desc, conn);
				}
			}

			conn.commit();
			trans = true;
			conn.setAutoCommit(trans);

		} catch (Exception ex) {
			throw new DataAccessException("获取任务描述信息失败：" + ex.getMessage(), ex);
		} finally {
			releaseConnection(conn);
		}

		return list;
	}

	/**
	 * Reads the reminder row that refers to the task, taking only the first row. When none exists
	 * the task's reminder is left as it was, not set to null.
	 */
	private void selectReminder(TaskMeta desc, Connection conn) throws DataAccessException {
		ResultSet rs = null;
		PreparedStatement pst = null;
		StringBuilder sql = null;
		Reminder remin = null;
		try {
			RemIdrSqlBuilder tempSqlBuilder = new RemIdrSqlBuilder();
			DBNameResolver tempDbNameResolver = new DefaultDBNameResolver();
			// The WHERE clause is appended to the builder's plain select, so that select must end
			// without a WHERE of its own.
			sql = new StringBuilder(tempSqlBuilder.buildSelectSql(tempDbNameResolver));
			sql.append(" WHERE ");
			sql.append(tempDbNameResolver.getColumnName(RemIdrColumnName.desc)).append("=?");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, desc.getId());

			rs = pst.executeQuery();
			if (rs.next()) {
				remin = new Reminder();
				remin.setId(rs.getString(tempDbNameResolver.getColumnName(RemIdrColumnName.id)));
				remin.setValue(rs.getInt(tempDbNameResolver.getColumnName(RemIdrColumnName.value)));
				// The stored unit text is mapped back through ReminderUnit.ValueOf, the
				// counterpart of the unit().value() written by insert and updateReminder.
				remin.setUnit(ReminderUnit.ValueOf(rs.getString(tempDbNameResolver
						.getColumnName(RemIdrColumnName.unit))));
				remin.setC_AUTO_EXECUTE(rs.getString(tempDbNameResolver.getColumnName(RemIdrColumnName.c_AUTO_EXECUTE)));
			}
			if (remin != null) {
				desc.setReminder(remin);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询任务提醒信息失败", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		}
	}

	/**
	 * Collects every trigger row of the task. The list is set only when at least one row exists,
	 * so a task without triggers keeps whatever trigger list it had, which for a fresh TaskMeta is
	 * its default.
	 */
	private void selectTriggerDesc(TaskMeta desc, Connection conn) throws DataAccessException {
		ArrayList<TriggerDesc> list = new ArrayList<TriggerDesc>();
		ResultSet rs = null;
		PreparedStatement pst = null;
		StringBuilder sql = null;
		try {
			TriggerSqlBuilder tempSqlBuilder = new TriggerSqlBuilder();
			DBNameResolver tempDbNameResolver = new DefaultDBNameResolver();
			sql = new StringBuilder(tempSqlBuilder.buildSelectSql(tempDbNameResolver));
			sql.append(" WHERE ");
			sql.append(tempDbNameResolver.getColumnName(TriggerColumnName.taskDesc)).append("=?");
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, desc.getId());

			rs = pst.executeQuery();
			while (rs.next()) {
				TriggerDesc trigger = new TriggerDesc();
				trigger.setId(rs.getString(tempDbNameResolver.getColumnName(TriggerColumnName.id)));
				trigger.setEndOn(rs.getString(tempDbNameResolver.getColumnName(TriggerColumnName.endOn)));
				trigger.setEndType(EndType.valueOf(rs.getInt(tempDbNameResolver.getColumnName(TriggerColumnName.endType))));
				trigger.setRepeatEvery(rs.getInt(tempDbNameResolver.getColumnName(TriggerColumnName.repeatEvery)));
				String repeatOn = rs.getString(tempDbNameResolver.getColumnName(TriggerColumnName.repeatOn));
				// The stored text is trimmed first, so the single space that buildDays writes for
				// a null day array parses to an empty array.
				trigger.setRepeatOn(parseDays(repeatOn == null ? null : repeatOn.trim()));
				Timestamp startOn = rs.getTimestamp(tempDbNameResolver.getColumnName(TriggerColumnName.startOn));
				// Unlike updateTriggers, a missing start date is accepted here and becomes null.
				trigger.setStartOn(startOn == null ? null : new Date(startOn.getTime()));
				trigger.setType(TriggerType.valueOf(rs.getInt(tempDbNameResolver.getColumnName(TriggerColumnName.type))));
				list.add(trigger);
			}
			if (list.size() > 0) {
				desc.setTriggerDesc(list);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询触发器信息出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		}
	}

	// comma-separated day list to int array
	private int[] parseDays(String s) {
		int[] array = new int[0];
		if (s != null && s.length() > 0) {
			String[] arr = s.split(",");
			array = new int[arr.length];
			for (int i = 0; i < arr.length; i++) {
				array[i] = Integer.parseInt(arr[i]);
			}
			return array;
		}
		return array;
	}

	/**
	 * Builds the parameter map keyed by code. If two rows share a code, the later row replaces the
	 * earlier one. The map is attached only when at least one row was read.
	 */
	private void selectTaskParam(TaskMeta desc, Connection conn) throws DataAccessException {
		Map<String, TaskParam> paramMap = new HashMap<String, TaskParam>();
		ResultSet rs = null;
		PreparedStatement pst = null;
		StringBuilder sql = null;
		try {
			TaskParamSqlBuilder tempSqlBuilder = new TaskParamSqlBuilder();
			DBNameResolver tempDbNameResolver = new DefaultDBNameResolver();
			sql = new StringBuilder(tempSqlBuilder.buildSelectSqlByTaskId(tempDbNameResolver));
			pst = conn.prepareStatement(sql.toString());
			pst.setString(1, desc.getId());

			rs = pst.executeQuery();
			while (rs.next()) {
				TaskParam param = new TaskParam();
				param.setId(rs.getString(tempDbNameResolver.getColumnName(TaskParamColumn.id)));
				param.setCode(rs.getString(tempDbNameResolver.getColumnName(TaskParamColumn.code)));
				param.setItemParamID(rs.getString(tempDbNameResolver.getColumnName(TaskParamColumn.itemParamID)));
				param.setTaskID(rs.getString(tempDbNameResolver.getColumnName(TaskParamColumn.taskID)));
				String c_Value = rs.getString(tempDbNameResolver.getColumnName(TaskParamColumn.values));
				// SQL NULL and the literal text "null" both leave the parameter's values unset
				// instead of being parsed as JSON.
				if (c_Value != null && !"null".equals(c_Value)) {
					param.setValues(JsonUtil.toList(c_Value, String.class));
				}
				paramMap.put(param.getCode(), param);
			}
			if (paramMap.size() > 0) {
				desc.setParams(paramMap);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询参数信息出错", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
		}
	}

	/**
	 * Loads the task item that the task row points at, through an EXISTS subquery on the task
	 * table. Only the first item read is attached; with no match, the item already on desc stays
	 * in place.
	 */
	private void selectTaskItem(TaskMeta desc, Connection conn) throws DataAccessException {
		ResultSet rs = null;
		PreparedStatement st = null;
		List<TaskItem> taskItems = new ArrayList<TaskItem>();

		try {
			TaskItemSqlBuilder tempSqlBuilder = new TaskItemSqlBuilder();
			DBNameResolver tempDbNameResolver = new DefaultDBNameResolver();

			// The finished query has the form "<item select> a WHERE EXISTS (SELECT '1' FROM <task
			// table> b WHERE a.<item id> = b.<item id> AND b.C_TASK_ID = ?)". Both sides use the
			// item-id column name, so the task table must carry a column with that same name.
			String sql = tempSqlBuilder.buildSelectSql(tempDbNameResolver);
			sql += " a WHERE EXISTS (SELECT '1' FROM ";
			sql += tempDbNameResolver.getTableName(TaskDescTable.TaskDesc);
			sql += " b WHERE ";
			sql += "a.";
			sql += tempDbNameResolver.getColumnName(TaskItemColumnName.id);
			sql += " = b.";
			sql += tempDbNameResolver.getColumnName(TaskItemColumnName.id);
			sql += " AND b.C_TASK_ID = ?)";
			st = conn.prepareStatement(sql);
			st.setString(1, desc.getId());
			rs = st.executeQuery();

			while (rs.next()) {
				TaskItem taskItem = new TaskItem();
				taskItem.setClazz(rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.clazz)));
				taskItem.setCode(rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.code)));
				taskItem.setId(rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.id)));
				taskItem.setDesc(rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.desc)));
				taskItem.setName(rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.name)));
				taskItem.setSysCode(rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.systemId)));
				// The item's parameter metadata is stored as JSON text and parsed into a list of
				// Param.
				taskItem.setParaMeta(JsonUtil.toList(
						rs.getString(tempDbNameResolver.getColumnName(TaskItemColumnName.paraMeta)), Param.class));
				taskItems.add(taskItem);
			}

			if (taskItems.size() > 0) {
				desc.setTaskItem(taskItems.get(0));
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询任务项信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}
	}

	/**
	 * Reads every task row with a plain Statement, since there is nothing to bind. Columns are
	 * read by position in the builder's column order. Position 5 always goes into a placeholder
	 * TaskItem that holds only the id, whatever the type; selectTaskItem later replaces it when a
	 * matching item exists.
	 */
	private List<TaskMeta> selectTaskDesc(Connection conn) throws DataAccessException {
		Statement st = null;
		ResultSet rs = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			String sql = sqlbuilder.buildSelectSql(dbNameResolver);
			st = conn.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				TaskMeta desc = new TaskMeta();
				desc.setId(rs.getString(1));
				desc.setCode(rs.getString(2));
				desc.setName(rs.getString(3));
				desc.setType(TaskType.valueOf(rs.getInt(4)));
				TaskItem item = new TaskItem();
				item.setId(rs.getString(5));
				desc.setTaskItem(item);
				// Any non-zero value counts as enabled.
				boolean enable = rs.getInt(6) != 0;
				desc.setEnable(enable);
				desc.setUserId(rs.getString(7));
				desc.setSysCode(rs.getString(8));
				desc.setState(rs.getString(9));
				// The start date, the tenth column, is the one field looked up by name instead of
				// by position.
				desc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				desc.setCreator(rs.getString(11));
				desc.setDesc(rs.getString(12));
				list.add(desc);
			}

		} catch (Exception ex) {
			throw new DataAccessException("查询任务描述信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}

		return list;
	}

	/**
	 * Same positional mapping as selectTaskDesc, filtered by the sysCode of des. Here the item id
	 * goes into the placeholder TaskItem only for SYSTEM tasks, while C_ITEM_ID always gets it.
	 */
	private List<TaskMeta> selectTaskDescBysysid(TaskMeta des, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		ResultSet rs = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			TaskDescSqlBuilder taskbuilder = new TaskDescSqlBuilder();
			String sql = taskbuilder.buildSelectBySysID(dbNameResolver);
			st = conn.prepareStatement(sql);
			st.setString(1, des.getSysCode());

			rs = st.executeQuery();

			while (rs.next()) {
				TaskMeta desc = new TaskMeta();
				desc.setId(rs.getString(1));
				desc.setCode(rs.getString(2));
				desc.setName(rs.getString(3));
				desc.setType(TaskType.valueOf(rs.getInt(4)));
				TaskItem item = new TaskItem();
				if (desc.getType() == TaskType.SYSTEM) {
					item.setId(rs.getString(5));
				}
				desc.setTaskItem(item);
				desc.setC_ITEM_ID(rs.getString(5));
				boolean enable = rs.getInt(6) != 0;
				desc.setEnable(enable);
				desc.setUserId(rs.getString(7));
				// sysCode is copied from the argument instead of read from the eighth column.
				desc.setSysCode(des.getSysCode());
				desc.setState(rs.getString(9));
				desc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				desc.setCreator(rs.getString(11));
				desc.setDesc(rs.getString(12));
				list.add(desc);
			}

		} catch (Exception ex) {
			throw new DataAccessException("查询任务描述信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}

		return list;
	}

	/**
	 * Takes a connection straight from the pool, without the auto-commit handling the write
	 * methods use, and always hands it back through releaseConnection.
	 */
	public List<TaskMeta> selectByDesc(TaskMeta taskDesc) throws DataAccessException {
		Connection conn = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			conn = pool.getConnection();

			list = selectByDesc(taskDesc, conn);

		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Selects by id when the argument has a non-empty id, otherwise by its sysCode. Each task
	 * found is then filled in through the sibling DAOs. Those calls are not passed conn, so they
	 * run outside it.
	 */
	public List<TaskMeta> selectByDesc(TaskMeta taskDesc, Connection conn) throws DataAccessException {
		// get taskDesc and set into TaskMeta
		// get taskItem and set into TaskMeta
		// get parameter and set into TaskMeta
		// get trigger and set into TaskMeta
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			// A whitespace-only id still counts as present and goes to the id lookup.
			if (taskDesc.getId() != null && !taskDesc.getId().equals("")) {
				list = selectTaskDescById(taskDesc, conn);
			} else {
				list = selectTaskDescBysysid(taskDesc, conn);
			}
			TriggerDao triggerdao = new TriggerDao(DbPoolFactory.getInstance().getPool(), new TriggerSqlBuilder());
			TaskItemDao taskItemdao = new TaskItemDao(DbPoolFactory.getInstance().getPool(), new TaskItemSqlBuilder());
			RemIdrDao rd = new RemIdrDao(DbPoolFactory.getInstance().getPool(), new RemIdrSqlBuilder());
			TaskParamDao taskParameDao = new TaskParamDao(DbPoolFactory.getInstance().getPool(),
					new TaskParamSqlBuilder());
			for (int i = 0; i < list.size(); i++) {
				TaskMeta desc = list.get(i);
				// The trigger list is replaced with whatever selectByID returns for the task id.
				desc.setTriggerDesc(triggerdao.selectByID(desc.getId()));
				// A task item is looked up only for SYSTEM tasks, and only the first result is
				// attached.
				if (desc.getType() == TaskType.SYSTEM) {
					List<TaskItem> itemlist = taskItemdao.selectByID(desc.getId());
					if (itemlist.size() > 0) {
						desc.setTaskItem(itemlist.get(0));
					}
				}
				Reminder reminder = rd.selectByTask(desc);
				// The reminder is always overwritten, including with whatever selectByTask returns
				// when none exists.
				desc.setReminder(reminder);
				List<TaskParam> params = taskParameDao.selectByTaskId(desc.getId());
				// Parameters are re-keyed by code; rows with duplicate codes keep the last one.
				Map<String, TaskParam> map = new HashMap<String, TaskParam>();
				for (int j = 0; j < params.size(); j++) {
					TaskParam param = params.get(j);
					map.put(param.getCode(), param);
				}
				if (list.size() > 0) {
					desc.setParams(map);
				}
			}
		} catch (Exception ex) {
			throw new DataAccessException("获取任务描述信息失败：" + ex.getMessage(), ex);
		}

		return list;
	}

	/**
	 * Returns a list with at most one task, since only the first row is read. Positional mapping
	 * as in selectTaskDescBysysid, except that sysCode comes from the eighth column.
	 */
	public List<TaskMeta> selectTaskDescById(TaskMeta taskDesc, Connection conn) throws DataAccessException {
		PreparedStatement st = null;
		ResultSet rs = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();

		try {
			TaskDescSqlBuilder taskbuilder = new TaskDescSqlBuilder();
			String sql = taskbuilder.buildSelectByID(dbNameResolver);

			st = conn.prepareStatement(sql);
			st.setString(1, taskDesc.getId());
			rs = st.executeQuery();

			if (rs.next()) {
				TaskMeta desc = new TaskMeta();
				desc.setId(rs.getString(1));
				desc.setCode(rs.getString(2));
				desc.setName(rs.getString(3));
				desc.setType(TaskType.valueOf(rs.getInt(4)));
				TaskItem item = new TaskItem();
				if (desc.getType() == TaskType.SYSTEM) {
					item.setId(rs.getString(5));
				}
				desc.setTaskItem(item);
				desc.setC_ITEM_ID(rs.getString(5));
				boolean enable = rs.getInt(6) != 0;
				desc.setEnable(enable);
				desc.setUserId(rs.getString(7));
				desc.setSysCode(rs.getString(8));
				desc.setState(rs.getString(9));
				desc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				desc.setCreator(rs.getString(11));
				desc.setDesc(rs.getString(12));
				list.add(desc);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询任务描述信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}
		return list;
	}

	/**
	 * Wraps the connection-taking overload with a pooled connection and commits after the read;
	 * the connection is released in every case.
	 */
	public List<TaskMeta> selectByItem(TaskItem taskItem) {
		Connection conn = null;
		List<TaskMeta> taskDescs = new ArrayList<>();
		try {
			conn = pool.getConnection();
			taskDescs = selectByItem(taskItem, conn);
			conn.commit();
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			releaseConnection(conn);
		}
		return taskDescs;
	}

	/**
	 * Selects the tasks that point at the given item id. For each row it runs the four child
	 * helpers on the same connection while the outer result set is still open. A null taskItem
	 * fails with NullPointerException, which is wrapped.
	 */
	public List<TaskMeta> selectByItem(TaskItem taskItem, Connection conn) {
		PreparedStatement st = null;
		ResultSet rs = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			TaskDescSqlBuilder taskbuilder = new TaskDescSqlBuilder();
			String sql = taskbuilder.buildSelectByItemId(dbNameResolver);

			st = conn.prepareStatement(sql);
			st.setString(1, taskItem.getId());
			rs = st.executeQuery();
			while (rs.next()) {
				TaskMeta desc = new TaskMeta();
				desc.setId(rs.getString(1));
				desc.setCode(rs.getString(2));
				desc.setName(rs.getString(3));
				desc.setType(TaskType.valueOf(rs.getInt(4)));
				TaskItem item = new TaskItem();
				if (desc.getType() == TaskType.SYSTEM) {
					item.setId(rs.getString(5));
				}
				desc.setTaskItem(item);
				desc.setC_ITEM_ID(rs.getString(5));
				boolean enable = rs.getInt(6) != 0;
				desc.setEnable(enable);
				desc.setUserId(rs.getString(7));
				desc.setSysCode(rs.getString(8));
				desc.setState(rs.getString(9));
				desc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				desc.setCreator(rs.getString(11));
				desc.setDesc(rs.getString(12));
				this.selectTaskItem(desc, conn);
				this.selectTaskParam(desc, conn);
				this.selectTriggerDesc(desc, conn);
				this.selectReminder(desc, conn);
				list.add(desc);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询任务描述信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}
		return list;
	}

	public List<TaskMeta> selectByAppCode(String appCode) {
		return null;
	}

	/**
	 * Pooled-connection wrapper for the TaskItem overload below; no commit is issued here.
	 */
	public List<TaskMeta> selectByType(TaskItem taskItem) {
		Connection conn = null;
		List<TaskMeta> taskMetas = new ArrayList<TaskMeta>();
		try {
			conn = pool.getConnection();
			taskMetas = this.selectByType(taskItem, conn);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			releaseConnection(conn);
		}
		return taskMetas;
	}

	/**
	 * Selects the tasks whose stored type equals the numeric type of the given item, then loads
	 * children per row as selectByItem does. Matching is on the type value only, not on the item's
	 * id.
	 */
	public List<TaskMeta> selectByType(TaskItem taskItem, Connection conn) {
		PreparedStatement st = null;
		ResultSet rs = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			TaskDescSqlBuilder taskbuilder = new TaskDescSqlBuilder();
			String sql = taskbuilder.buildSelectByType(dbNameResolver);

			st = conn.prepareStatement(sql);
			st.setInt(1, taskItem.getType().value());
			rs = st.executeQuery();
			while (rs.next()) {
				TaskMeta desc = new TaskMeta();
				desc.setId(rs.getString(1));
				desc.setCode(rs.getString(2));
				desc.setName(rs.getString(3));
				desc.setType(TaskType.valueOf(rs.getInt(4)));
				TaskItem item = new TaskItem();
				if (desc.getType() == TaskType.SYSTEM) {
					item.setId(rs.getString(5));
				}
				desc.setTaskItem(item);
				desc.setC_ITEM_ID(rs.getString(5));
				boolean enable = rs.getInt(6) != 0;
				desc.setEnable(enable);
				desc.setUserId(rs.getString(7));
				desc.setSysCode(rs.getString(8));
				desc.setState(rs.getString(9));
				desc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				desc.setCreator(rs.getString(11));
				desc.setDesc(rs.getString(12));
				this.selectTaskItem(desc, conn);
				this.selectTaskParam(desc, conn);
				this.selectTriggerDesc(desc, conn);
				this.selectReminder(desc, conn);
				list.add(desc);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询任务描述信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}
		return list;
	}
	/**
	 * Same query as the TaskItem variant, keyed on the task's own type value.
	 */
	public List<TaskMeta> selectByType(TaskMeta task) {
		Connection conn = null;
		List<TaskMeta> taskMetas = new ArrayList<TaskMeta>();
		try {
			conn = pool.getConnection();
			taskMetas = this.selectByType(task, conn);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			releaseConnection(conn);
		}
		return taskMetas;
	}

	/**
	 * Private twin of the TaskItem overload; the only difference is that the type value comes from
	 * a TaskMeta.
	 */
	private List<TaskMeta> selectByType(TaskMeta task, Connection conn) {
		PreparedStatement st = null;
		ResultSet rs = null;
		List<TaskMeta> list = new ArrayList<TaskMeta>();
		try {
			TaskDescSqlBuilder taskbuilder = new TaskDescSqlBuilder();
			String sql = taskbuilder.buildSelectByType(dbNameResolver);

			st = conn.prepareStatement(sql);
			st.setInt(1, task.getType().value());
			rs = st.executeQuery();
			while (rs.next()) {
				TaskMeta desc = new TaskMeta();
				desc.setId(rs.getString(1));
				desc.setCode(rs.getString(2));
				desc.setName(rs.getString(3));
				desc.setType(TaskType.valueOf(rs.getInt(4)));
				TaskItem item = new TaskItem();
				if (desc.getType() == TaskType.SYSTEM) {
					item.setId(rs.getString(5));
				}
				desc.setTaskItem(item);
				desc.setC_ITEM_ID(rs.getString(5));
				boolean enable = rs.getInt(6) != 0;
				desc.setEnable(enable);
				desc.setUserId(rs.getString(7));
				desc.setSysCode(rs.getString(8));
				desc.setState(rs.getString(9));
				desc.setStartDate(DateUtil.stringtoDate(
						rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
						"yyyy-MM-dd HH:mm:ss"));
				desc.setCreator(rs.getString(11));
				desc.setDesc(rs.getString(12));
				this.selectTaskItem(desc, conn);
				this.selectTaskParam(desc, conn);
				this.selectTriggerDesc(desc, conn);
				this.selectReminder(desc, conn);
				list.add(desc);
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询任务描述信息失败！", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
		}
		return list;
	}

	/**
	 * The property descriptors are ignored; mapping always goes through the three-argument
	 * variant.
	 */
	@Override
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz, PropertyDescriptor[] props)
			throws Exception {
		return this.setResultSet(rsTools, rs, clazz);
	}

	/**
	 * Maps one row by fixed column names. rsTools and clazz are unused, which is why callers in
	 * this class pass null. The resulting TaskMeta has no TaskItem, parameters, triggers or
	 * reminder; callers attach those separately.
	 */
	@Override
	protected BasePojo setResultSet(ResultSetTools rsTools, ResultSet rs, Class<?> clazz) throws Exception {
		TaskMeta task = new TaskMeta();
		task.setId(rs.getString("C_TASK_ID"));
		task.setCode(rs.getString("C_CODE"));
		task.setDesc(rs.getString("C_DESC"));
		task.setEnable(rs.getInt("N_ENABLE") != 0);
		task.setName(rs.getString("C_NAME"));
		task.setType(TaskType.valueOf(rs.getInt("N_TYPE")));
		task.setUserId(rs.getString("C_USER_ID"));
		task.setC_ITEM_ID(rs.getString("C_ITEM_ID"));
		task.setSysCode(rs.getString("C_SYS_ID"));
		task.setState(rs.getString("C_STATE"));
		// Only the start date column is resolved through dbNameResolver; the other names are
		// literal.
		task.setStartDate(DateUtil.stringtoDate(
				rs.getString(dbNameResolver.getColumnName(TaskDescColumnName.startDate)),
				"yyyy-MM-dd HH:mm:ss"));
		task.setCreator(rs.getString("C_CREATOR"));
		return task;
	}

	/**
	 * Runs the superclass condition query, with paging when a page is given, then on a new
	 * connection attaches triggers and a reminder to the qualifying results. A null result from
	 * the superclass is returned as null. The unchecked cast assumes the superclass built TaskMeta
	 * objects, which holds when clazz maps through setResultSet above.
	 */
	public <T> List<T> queryByCondition(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojos = null;
		if (page == null) {
			pojos = super.queryByCondition(paraMap, clazz);
		} else {
			pojos = super.queryByConditionPage(paraMap, page, clazz);
		}

		Connection conn = null;
		try {
			conn = loadNewConnection();

			// Auto-commit is turned off for the child reads and restored after the commit below.
			conn.setAutoCommit(false);

			if (pojos != null) {
				TaskMeta desc = null;
				for (int i = 0; i < pojos.size(); i++) {
					desc = (TaskMeta) pojos.get(i);
					// Only tasks whose sysCode is exactly "com.brabelor.uco.workflow" get their
					// triggers and reminder. Other results come back without them, and items and
					// parameters are never loaded here.
					if ("com.brabelor.uco.workflow".equals(desc.getSysCode())) {
						selectTriggerDesc(desc, conn);
						selectReminder(desc, conn);
					}
				}
			}

			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException("获取任务描述信息失败：" + ex.getMessage(), ex);
		} finally {
			releaseConnection(conn);
		}
		return (List<T>) pojos;
	}

	/**
	 * 获取任务信息
	 */
	@Override
	public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {
		List<K> dataList = new ArrayList<K>();
		K pojo = null;
		PreparedStatement ptmt = null;
		Connection conn = null;
		String sql = "";
		ResultSet rs = null;

		try {
			pojo = (K) clazz.newInstance();
			StringBuffer fieldNames = new StringBuffer();

			// 通过反射机制，查询所有的get,is方法
			PropertyDescriptor[] proDescriptors = this.getPropertyDescriptors(pojo);
			conn = loadNewConnection();

			for (PropertyDescriptor prop : proDescriptors) {
				// isAssignableFrom(Class.class) skips any property typed Class or a supertype of
				// it, such as Object, which drops getClass. The property named c_USER_PWD is
				// skipped by name.
				if (prop.getPropertyType().isAssignableFrom(Class.class) || "c_USER_PWD".equals(prop.getName())) {
					continue;
				}
				this.buildFieldByCommaQuery(fieldNames, prop, pojo);
			}

			// 获取SQL
			StringBuffer sqlBuffer = new StringBuffer();
			if (fieldNames.length() > 0) {
				// 删除最后一个分隔符
				StringUtil.delLastSplitMark(fieldNames, ",");
			}
			// Without any usable property the query cannot be built, so InvalidDataException is
			// thrown and then wrapped as DataAccessException.
			if (fieldNames.length() > 0) {
				sqlBuffer.append(" SELECT ");
				sqlBuffer.append(fieldNames);
				sqlBuffer.append(" FROM ");
				sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
				sqlBuffer.append(" WHERE ");

				// 处理Where语句中的in语句
				sqlBuffer.append(" C_TASK_ID IN (SELECT * FROM TABLE(?)) ");

				sql = sqlBuffer.toString();
				ptmt = this.openPreparedStatement(sql, conn);
				// String.valueOf turns a null ids argument into the text "null" before it reaches
				// sqlOverLongCondition.
				ptmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(ids), conn));

				rs = ptmt.executeQuery();

				while (rs.next()) {
					// Rows are mapped by the fixed column names in setResultSet, so the selected
					// property columns must include those names whatever clazz is.
					TaskMeta desc = (TaskMeta) this.setResultSet(null, rs, null);

					// 任务项
					this.selectTaskItem(desc, conn);
					// 参数信息
					selectTaskParam(desc, conn);
					// 调度信息
					selectTriggerDesc(desc, conn);
					// 提醒信息
					selectReminder(desc, conn);

					dataList.add((K) desc);
				}

			} else {
				throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
		return dataList;
	}

	/**
	 * 获取任务信息
	 */
	public TaskMeta queryTaskByCodeAndUser(String code, String userId) {
		TaskMeta pojo = new TaskMeta();
		PreparedStatement ptmt = null;
		Connection conn = null;
		String sql = "";
		ResultSet rs = null;

		try {
			StringBuffer fieldNames = new StringBuffer();

			// 通过反射机制，查询所有的get,is方法
			PropertyDescriptor[] proDescriptors = this.getPropertyDescriptors(pojo);
			conn = loadNewConnection();

			for (PropertyDescriptor prop : proDescriptors) {
				if (prop.getPropertyType().isAssignableFrom(Class.class) || "c_USER_PWD".equals(prop.getName())) {
					continue;
				}
				this.buildFieldByCommaQuery(fieldNames, prop, pojo);
			}

			// 获取SQL
			StringBuffer sqlBuffer = new StringBuffer();
			if (fieldNames.length() > 0) {
				// 删除最后一个分隔符
				StringUtil.delLastSplitMark(fieldNames, ",");
			}
			if (fieldNames.length() > 0) {
				sqlBuffer.append(" SELECT ");
				sqlBuffer.append(fieldNames);
				sqlBuffer.append(" FROM ");
				sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
				sqlBuffer.append(" WHERE ");

				sqlBuffer.append(" C_CODE = ? AND ");
				sqlBuffer.append(" C_USER_ID = ? ");

				sql = sqlBuffer.toString();
				ptmt = this.openPreparedStatement(sql, conn);
				ptmt.setString(1, code);
				ptmt.setString(2, userId);

				rs = ptmt.executeQuery();

				// Only the first matching row is mapped; other tasks with the same code and user
				// are ignored.
				if (rs.next()) {
					pojo = (TaskMeta) this.setResultSet(null, rs, null);
				}

			} else {
				throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
		return pojo;
	}
	
	/**
	 * 获取任务信息
	 */
	public TaskMeta queryTaskByCode(String code) {
		TaskMeta pojo = new TaskMeta();
		PreparedStatement ptmt = null;
		Connection conn = null;
		String sql = "";
		ResultSet rs = null;

		try {
			StringBuffer fieldNames = new StringBuffer();

			// 通过反射机制，查询所有的get,is方法
			PropertyDescriptor[] proDescriptors = this.getPropertyDescriptors(pojo);
			conn = loadNewConnection();

			for (PropertyDescriptor prop : proDescriptors) {
				if (prop.getPropertyType().isAssignableFrom(Class.class) || "c_USER_PWD".equals(prop.getName())) {
					continue;
				}
				this.buildFieldByCommaQuery(fieldNames, prop, pojo);
			}

			// 获取SQL
			StringBuffer sqlBuffer = new StringBuffer();
			if (fieldNames.length() > 0) {
				// 删除最后一个分隔符
				StringUtil.delLastSplitMark(fieldNames, ",");
			}
			if (fieldNames.length() > 0) {
				sqlBuffer.append(" SELECT ");
				sqlBuffer.append(fieldNames);
				sqlBuffer.append(" FROM ");
				sqlBuffer.append(sqlbuilder.getTableName(dbNameResolver));
				sqlBuffer.append(" WHERE ");

				sqlBuffer.append(" C_CODE = ? ");

				sql = sqlBuffer.toString();
				ptmt = this.openPreparedStatement(sql, conn);
				ptmt.setString(1, code);

				rs = ptmt.executeQuery();

				if (rs.next()) {
					pojo = (TaskMeta) this.setResultSet(null, rs, null);
				}

			} else {
				throw new InvalidDataException(pojo.getClass().toString() + "的实例没有属性值");
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ptmt);
			releaseConnection(conn);
		}
		return pojo;
	}
}
