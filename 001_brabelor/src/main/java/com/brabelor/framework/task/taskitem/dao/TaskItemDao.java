/*
 * Reads and writes task item rows over JDBC. Single-row writes open their own connection, turn
 * auto-commit off, commit, then turn it back on. insertToList(List) wraps the connection-taking
 * overload in one transaction that rolls back on failure. Reads start from buildSelectSql of the
 * injected SQLBuilder, append WHERE clauses, and map each row through setRs using names resolved
 * from TaskItemColumnName. Parameter metadata is kept as JSON text in the item row; bulk insert
 * also writes it to a separate parameter table through ParamMetaDao.
 */
package com.brabelor.framework.task.taskitem.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.parameta.dao.ParamMetaDao;
import com.brabelor.framework.task.parameta.dao.ParamMetaSqlBuilder;
import com.brabelor.framework.task.taskdesc.dao.TaskDescTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TaskItemDao extends GeneralDao {
    /**
     * sqlBuilder must be a TaskItemSqlBuilder for insertToList and deleteBySysCode, which cast it.
     */
    public TaskItemDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }

    /**
     * The item's code is bound both as id (parameter 1) and as code (parameter 3), matching bulk
     * insert, where id is set to code; parameters 1 to 9 must follow the placeholder order of
     * buildInsertSql.
     */
    public void insert(TaskItem tItem) throws DataAccessException {
        Connection conn = null;
        boolean trans = false;
        PreparedStatement st = null;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(trans);

            String sql = this.sqlbuilder.buildInsertSql(dbNameResolver);
            st = conn.prepareStatement(sql);

            st.setString(1, tItem.getCode());
            st.setString(2, tItem.getSysCode());
            st.setString(3, tItem.getCode());
            st.setString(4, tItem.getName());
            st.setString(5, tItem.getDesc());
            st.setString(6, tItem.getClazz());
            // Parameter metadata is stored as JSON text; setRs parses it back into a List of
            // Param.
            st.setString(7, JsonUtil.toString(tItem.getParamMeta()));
            st.setString(8, tItem.getFunCode());
            st.setInt(9, tItem.getThreadCount());

            st.executeUpdate();

            conn.commit();
            // trans is true only while auto-commit is being restored after the commit, so
            // endTransFinal receives true only if that call throws.
            trans = true;
            conn.setAutoCommit(trans);
            trans = false;
        } catch (Exception ex) {
            throw new DataAccessException("保存任务项失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(st);
            endTransFinal(conn, trans);
            releaseConnection(conn);
        }
    }

    /**
     * bTrans becomes true once auto-commit is off and false only after commit, so the finally
     * block rolls back exactly when something failed in between.
     */
    public void insertToList(List<TaskItem> items) throws DataAccessException {
        Connection conn = null;
        boolean bTrans = false;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(bTrans);
            bTrans = true;
            insertToList(items, conn);
            conn.commit();
            bTrans = false;
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            // Cleanup errors are only logged, so they do not replace the original exception, and
            // the connection is released in every case.
            if (conn != null) {
                try {
                    if (bTrans)
                        conn.rollback();
                    conn.setAutoCommit(true);
                } catch (Exception e) {
                    logger.log("结束事务出错：", e);
                }
            }
            releaseConnection(conn);
        }
    }

    /**
     * Works on the caller's connection and never commits, so the caller owns the transaction. An
     * empty list returns before any delete. Otherwise all stored items and parameters of the first
     * item's system are replaced.
     */
    public void insertToList(List<TaskItem> items, Connection conn) throws DataAccessException {
        StringBuilder buf = null;
        PreparedStatement st = null;
        PreparedStatement stDeleteTaskSys = null;
        PreparedStatement stDelSameNameItem = null;
        try {
            if (items.size() == 0)
                return;
            ParamMetaDao paramDao = new ParamMetaDao(DbPoolFactory.getInstance().getPool(),
                new ParamMetaSqlBuilder());
            String sysId = items.get(0).getSysCode();

            //先删除参数表
            paramDao.deleteBySystem(sysId, conn);
            // Loading com.brabelor.fast.workflow also clears the params stored under com.brabelor.fast.task.
            if ("com.brabelor.fast.workflow".equals(sysId)) {
                paramDao.deleteBySystem("com.brabelor.fast.task", conn);
            }
            // 先删除本身系统所有的数据，再插入新的任务信息
            buf = new StringBuilder(
                ((TaskItemSqlBuilder) this.sqlbuilder).buildDeleteSqlBySysID(dbNameResolver));
            // buf keeps the delete SQL so the workflow branch below can reuse it with a different
            // system code.
            st = conn.prepareStatement(buf.toString());
            st.setString(1, items.get(0).getSysCode());
            st.executeUpdate();
            // Closed here because st is reassigned to the insert statement below, and the finally
            // block closes only the last one.
            closeStatementFinal(st);

            // Likewise, item rows of com.brabelor.fast.task are removed when com.brabelor.fast.workflow is
            // loaded.
            if ("com.brabelor.fast.workflow".equals(sysId)) {
                stDeleteTaskSys = conn.prepareStatement(buf.toString());
                stDeleteTaskSys.setString(1, "com.brabelor.fast.task");
                stDeleteTaskSys.executeUpdate();
                closeStatementFinal(stDeleteTaskSys);
            }
            // 执行插入
            buf.setLength(0);
            buf.append(this.sqlbuilder.buildInsertSql(dbNameResolver));
            st = conn.prepareStatement(buf.toString());

            // This delete matches on id alone, in any system, so an item whose code already exists
            // under another system replaces that row.
            stDelSameNameItem = conn.prepareStatement("DELETE FROM T_T_ITEM WHERE C_ITEM_ID = ?");
            for (TaskItem tItem : items) {
                // The caller's object is changed: code "J1" gives id "J1", so afterwards getId
                // equals getCode for every item.
                tItem.setId(tItem.getCode());

                // 删除之前已存在的同名配置数据
                stDelSameNameItem.setString(1, tItem.getId());
                stDelSameNameItem.addBatch();

                st.setString(1, tItem.getId());
                // Every row gets the first item's system code, even if later items carry a
                // different one.
                st.setString(2, items.get(0).getSysCode());
                st.setString(3, tItem.getCode());
                st.setString(4, tItem.getName());
                st.setString(5, tItem.getDesc());
                st.setString(6, tItem.getClazz());
                st.setString(7, JsonUtil.toString(tItem.getParamMeta()));
                st.setString(8, tItem.getFunCode());
                st.setInt(9, tItem.getThreadCount());
                st.addBatch();
                //插入参数表
                paramDao.insert(tItem, conn);
            }

            // The delete batch runs before the insert batch, so rows with the same id are gone
            // before the new rows are added.
            stDelSameNameItem.executeBatch();
            stDelSameNameItem.clearBatch();
            st.executeBatch();
            st.clearBatch();

        } catch (Exception ex) {
            throw new DataAccessException("保存任务项数据出错", ex);
        } finally {
            closeStatementFinal(stDeleteTaskSys);
            closeStatementFinal(stDelSameNameItem);
            closeStatementFinal(st);
        }
    }

    @Deprecated
    public void update(TaskItem t) throws Exception {

    }

    /**
     * Deletes by the item's code, bound to the single placeholder of buildDeleteSql, in its own
     * transaction.
     */
    public void delete(TaskItem t) throws DataAccessException {
        Connection conn = null;
        boolean trans = false;
        PreparedStatement st = null;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(trans);

            String sql = this.sqlbuilder.buildDeleteSql(dbNameResolver);
            st = conn.prepareStatement(sql);

            st.setString(1, t.getCode());
            st.executeUpdate();

            conn.commit();
            trans = true;
            conn.setAutoCommit(trans);
            trans = false;
        } catch (Exception ex) {
            throw new DataAccessException("删除任务项失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(st);
            endTransFinal(conn, trans);
            releaseConnection(conn);
        }
    }

    /**
     * Removes every item row of one system; unlike insertToList, it leaves the parameter table
     * alone.
     */
    public void deleteBySysCode(String sysCode) throws DataAccessException {
        Connection conn = null;
        boolean trans = false;
        PreparedStatement st = null;

        try {
            conn = loadNewConnection();
            conn.setAutoCommit(trans);

            String sql = ((TaskItemSqlBuilder) this.sqlbuilder)
                .buildDeleteSqlBySysID(dbNameResolver);
            st = conn.prepareStatement(sql);

            st.setString(1, sysCode);
            st.executeUpdate();

            conn.commit();
            trans = true;
            conn.setAutoCommit(trans);
            trans = false;
        } catch (Exception ex) {
            throw new DataAccessException("删除任务项失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(st);
            endTransFinal(conn, trans);
            releaseConnection(conn);
        }
    }

    /**
     * Takes a connection straight from the pool and casts the List of TaskItem through a raw List.
     * If S is not TaskItem or a supertype, reading an element as S throws ClassCastException.
     */
    public <S extends BaseBean> List<S> select(TaskItem whereEx) throws DataAccessException {
        Connection conn = null;
        List<TaskItem> tItems = new ArrayList<>();
        try {
            conn = this.pool.getConnection();
            tItems = select(whereEx, conn);

        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            releaseConnection(conn);
        }

        return (List<S>) (List) tItems;
    }

    /**
     * A null system code selects all rows. No match gives an empty list, never null. The caller's
     * connection is not released here.
     */
    public List<TaskItem> select(TaskItem whereEx, Connection conn) throws DataAccessException {
        ResultSet rs = null;
        PreparedStatement st = null;
        List<TaskItem> tItemList = new ArrayList<>();

        try {
            String sql = this.sqlbuilder.buildSelectSql(dbNameResolver);

            if (whereEx.getSysCode() != null) {
                // A fixed column name, the same one TaskItemColumnName.systemId maps to.
                sql += " WHERE C_SYS_ID = ?";
                st = conn.prepareStatement(sql);

                st.setString(1, whereEx.getSysCode());
            } else {
                st = conn.prepareStatement(sql);
            }

            rs = st.executeQuery();
            while (rs.next()) {
                TaskItem taskItem = setRs(rs);
                tItemList.add(taskItem);
            }
        } catch (Exception e) {
            throw new DataAccessException("查询任务项目出错", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(st);
        }
        return tItemList;
    }

    /**
     * Returns the first row matching both system and item code, or null when none matches.
     */
    public TaskItem select(String sysId, String itemCode) throws DataAccessException {
        ResultSet rs = null;
        PreparedStatement st = null;
        Connection conn = null;
        TaskItem taskItem = null;
        try {
            conn = loadNewConnection();
            String sql = this.sqlbuilder.buildSelectSql(dbNameResolver);

            sql += " WHERE C_SYS_ID = ? ";
            sql += " AND C_ITEM_CODE = ? ";
            st = conn.prepareStatement(sql);

            st.setString(1, sysId);
            st.setString(2, itemCode);
            rs = st.executeQuery();

            if (rs.next()) {
                taskItem = setRs(rs);
            }
        } catch (Exception e) {
            throw new DataAccessException("查询任务项目出错", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(st);
            releaseConnection(conn);
        }
        return taskItem;
    }

    /**
     * Builds "<select> a WHERE EXISTS (SELECT '1' FROM <desc table> b WHERE a.<id> = b.<id> AND
     * b.C_TASK_ID = ?)", returning the items a task links to through the task description table.
     * This needs buildSelectSql to end with the table name so the alias a attaches to it.
     */
    public <S extends BaseBean> List<TaskItem> selectByID(String taskId)
        throws DataAccessException {
        ResultSet rs = null;
        PreparedStatement st = null;
        Connection conn = null;
        List<TaskItem> taskItems = new ArrayList<>();
        try {
            conn = loadNewConnection();
            String sql = this.sqlbuilder.buildSelectSql(dbNameResolver);
            sql += " a WHERE EXISTS (SELECT '1' FROM ";
            sql += dbNameResolver.getTableName(TaskDescTable.TaskDesc);
            sql += " b WHERE ";
            sql += "a.";
            sql += dbNameResolver.getColumnName(TaskItemColumnName.id);
            sql += " = b.";
            sql += dbNameResolver.getColumnName(TaskItemColumnName.id);
            sql += " AND b.C_TASK_ID = ?)";
            st = conn.prepareStatement(sql);

            st.setString(1, taskId);
            rs = st.executeQuery();
            while (rs.next()) {
                TaskItem taskItem = setRs(rs);
                taskItems.add(taskItem);
            }
        } catch (Exception e) {
            throw new DataAccessException("查询任务项目出错", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(st);
            releaseConnection(conn);
        }
        return taskItems;

    }

    /**
     * Uses a new TaskItemSqlBuilder rather than the injected one. The loop keeps the last row, so
     * with several matches the last one wins, and with none the result is null.
     */
    public <S extends BaseBean> TaskItem selectByParamID(TaskParam param)
        throws DataAccessException {
        ResultSet rs = null;
        PreparedStatement st = null;
        Connection conn = null;
        TaskItem taskItem = null;
        try {
            conn = loadNewConnection();

            TaskItemSqlBuilder itemBuilder = new TaskItemSqlBuilder();
            String sql = itemBuilder.buildSelectSqlByItemId(dbNameResolver);

            st = conn.prepareStatement(sql);

            st.setString(1, param.getId());

            rs = st.executeQuery();
            while (rs.next()) {
                taskItem = setRs(rs);
            }
        } catch (Exception e) {
            // Logged here and also rethrown wrapped, so callers still see the failure.
            logger.log("查询任务项目出错：", e);
            throw new DataAccessException("查询任务项目出错", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(st);
            releaseConnection(conn);
        }
        return taskItem;
    }

    /**
     * Builds a new TaskItem from the current row. getInt returns 0 for a SQL NULL thread count,
     * and string columns come back as null.
     */
    private TaskItem setRs(ResultSet rs) throws Exception {
        TaskItem taskItem = new TaskItem();
        taskItem.setClazz(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.clazz)));
        taskItem.setCode(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.code)));
        taskItem.setId(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.id)));
        taskItem.setDesc(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.desc)));
        taskItem.setName(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.name)));
        taskItem.setSysCode(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.systemId)));
        taskItem.setParaMeta(
            JsonUtil.toList(
                rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.paraMeta)),
                Param.class));
        taskItem
            .setFunCode(rs.getString(dbNameResolver.getColumnName(TaskItemColumnName.funcode)));
        taskItem.setThreadCount(
            rs.getInt(dbNameResolver.getColumnName(TaskItemColumnName.threadCount)));
        return taskItem;
    }
}
