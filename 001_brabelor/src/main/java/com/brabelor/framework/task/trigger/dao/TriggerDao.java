/*
 * Reads and writes trigger rows with JDBC, using SQL text from the SQL builder plus WHERE clauses
 * added here from TriggerColumnName columns. The write methods that take no Connection open one,
 * turn auto-commit off, commit, turn auto-commit back on and release it, and the bTrans or trans
 * flag tells endTransFinal whether the commit was reached. The repeat-on day array is kept as
 * comma-separated text: buildDays encodes it on insert and parseDays decodes it on read. Failures
 * in the public methods are rethrown as DataAccessException.
 */
package com.brabelor.framework.task.trigger.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.trigger.EndType;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.api.task.pojo.trigger.TriggerType;
import com.brabelor.framework.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TriggerDao extends GeneralDao
{

	public TriggerDao(DbPool pool, SQLBuilder sqlBuilder)
	{
		super(pool, sqlBuilder);
	}

	/**
	 * Inserts one trigger under the id it already carries, such as the one TriggerAdmin.add sets,
	 * in its own transaction.
	 */
	public void insert(TriggerDesc t) throws DataAccessException {
	    Connection conn = null;
	    PreparedStatement st = null;
	    String sql = "";
	    boolean bTrans = false;
	    try {
	      conn = this.loadNewConnection();
	      // bTrans is still false here, so this switches auto-commit off; it becomes true only
	      // afterwards, so endTransFinal sees false if getting the connection or disabling
	      // auto-commit failed.
	      conn.setAutoCommit(bTrans);

	      bTrans = true;

	      sql = this.sqlbuilder.buildInsertSql(this.dbNameResolver);

	      st = conn.prepareStatement(sql);
	      // Positions 1 to 8 must match the placeholder order of the SQL from buildInsertSql; a
	      // null type or end type throws NullPointerException, which is rethrown as
	      // DataAccessException.
	      st.setString(1, t.getId());
	      st.setString(2, t.getTaskDesc());
	      st.setInt(3, t.getType().value());
	      st.setInt(4, t.getRepeatEvery());
	      st.setString(5, buildDays(t));
	      // A missing start date is written as SQL NULL instead of failing.
	      st.setTimestamp(6, t.getStartOn() == null ? null : new Timestamp(t.getStartOn().getTime()));
	      st.setInt(7, t.getEndType().value());
	      st.setString(8, t.getEndOn());
	      st.executeUpdate();

	      conn.commit();
	      // bTrans is true at this point, so auto-commit is turned back on before
	      // releaseConnection; clearing bTrans afterwards tells endTransFinal the work was
	      // committed.
	      conn.setAutoCommit(bTrans);

	      bTrans = false;
	    } catch (Exception ex) {
	      throw new DataAccessException("保存触发器数据出错", ex);
	    } finally {
	      closeStatementFinal(st);
	      endTransFinal(conn, bTrans);
	      releaseConnection(conn);
	    }
	  }

	  @Override
	  public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException
	  {
	    Connection conn = null;
	    boolean trans = false;
	    List<String> lstRes = null;
	    try {
	      conn = loadNewConnection();
	      conn.setAutoCommit(trans);

	      trans = true;

	      // Delegates to the Connection overload so the whole batch and its sequence reads share
	      // this transaction.
	      lstRes = insert(list, conn);

	      conn.setAutoCommit(false);
	      conn.commit();

	      conn.setAutoCommit(trans);
	      trans = false;
	    } catch (Exception ex) {
	      throw new DataAccessException(ex);
	    } finally {
	      // trans is still true if anything threw after auto-commit was turned off, including the
	      // batch insert, so endTransFinal is told the transaction did not finish.
	      endTransFinal(conn, trans);
	      releaseConnection(conn);
	    }

	    return lstRes;
	  }

	  /**
	   * Runs on the caller's connection and neither commits nor closes it; each trigger's id is
	   * replaced by the next value of the trigger sequence and the ids are returned in list order,
	   * so two triggers give a two-element list, and an empty list runs an empty batch and returns
	   * an empty list.
	   */
	  @Override
	  public <T extends BaseBean> List<String> insert(List<T> list, Connection conn)
	    throws DataAccessException
	  {
	    PreparedStatement st = null;

	    List<String> lstRes = new ArrayList<String>();
	    try
	    {
	      String sql = this.sqlbuilder.buildInsertSql(this.dbNameResolver);
	      // One statement is prepared once and reused for every row; rows are only queued by
	      // addBatch and sent together by executeBatch.
	      st = conn.prepareStatement(sql);
	      for (int i = 0; i < list.size(); ++i) {
	        TriggerDesc trigger = (TriggerDesc)list.get(i);
				
	        // One sequence read per trigger, on the same connection as the batch.
	        String id = getSequenceNextNumber(conn, 
	          this.dbNameResolver.getSequenceName(TriggerTable.TriggerDesc));

	        trigger.setId(id);
	        lstRes.add(id);

	        st.setString(1, trigger.getId());
	        st.setString(2, trigger.getTaskDesc());
	        st.setInt(3, trigger.getType().value());
	        st.setInt(4, trigger.getRepeatEvery());
	        st.setString(5, buildDays(trigger));
	        // Here startOn must be non-null; a single null start date aborts the whole batch with
	        // a DataAccessException.
	        st.setTimestamp(6, new java.sql.Timestamp(trigger.getStartOn().getTime()));
	        st.setInt(7, trigger.getEndType().value());
	        st.setString(8, trigger.getEndOn());

	        st.addBatch();
	      }
	      st.executeBatch();
	      st.clearBatch();

	      return lstRes;
	    } catch (Exception ex) {
	      throw new DataAccessException(new StringBuilder("保存触发器失败：")
	        .append(ex.getMessage()).toString(), ex);
	    } finally {
	      DbFun.closeStatementFinal(st);
	    }
	  }

	  /**
	   * Deletes by the trigger's id alone, bound as the single parameter of buildDeleteSql, with
	   * the same transaction handling as the single insert.
	   */
	  public void delete(TriggerDesc t) throws DataAccessException {
	    Connection conn = null;
	    PreparedStatement st = null;
	    String sql = "";
	    boolean bTrans = false;
	    try {
	      conn = loadNewConnection();
	      conn.setAutoCommit(bTrans);

	      bTrans = true;

	      sql = sqlbuilder.buildDeleteSql(dbNameResolver);

	      st = conn.prepareStatement(sql);
	      st.setString(1, t.getId());
	      st.executeUpdate();

	      conn.commit();
	      conn.setAutoCommit(bTrans);

	      bTrans = false;
	    } catch (Exception ex) {
	      throw new DataAccessException("删除触发器数据出错", ex);
	    } finally {
	      closeStatementFinal(st);
	      endTransFinal(conn, bTrans);
	      releaseConnection(conn);
	    }
	  }

	 /**
	  * Looks triggers up by trigger id, not by task id, and returns an empty list when no row
	  * matches.
	  */
	 public <S extends BaseBean> List<TriggerDesc> select(TriggerDesc whereEx) throws DataAccessException
	  {
	    ResultSet rs = null;
	    Connection conn = null;
			
	    PreparedStatement st = null;
	    StringBuilder buf = null;
	    List<TriggerDesc> list = new ArrayList<TriggerDesc>();
			
	    try
	    {
	      conn = loadNewConnection();

	      buf = new StringBuilder(this.sqlbuilder.buildSelectSql(this.dbNameResolver));

	      // The builder's select text is extended with a WHERE on the id column, so it must end
	      // where a WHERE clause can follow.
	      buf.append(" WHERE ");
	      buf.append(this.dbNameResolver.getColumnName(TriggerColumnName.id)).append(" =? ");

	      st = conn.prepareStatement(buf.toString());
	      st.setString(1, whereEx.getId());
	      rs = st.executeQuery();
				
	      while (rs.next()) {
	        TriggerDesc trigger = new TriggerDesc();
	        trigger.setId(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.id)));
	        trigger.setEndOn(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.endOn)));
	        // Stored integers go back through EndType.valueOf and TriggerType.valueOf, pairing
	        // with the value() numbers written on insert.
	        trigger.setEndType(EndType.valueOf(rs.getInt(this.dbNameResolver.getColumnName(TriggerColumnName.endType))));
	        trigger.setRepeatEvery(rs.getInt(this.dbNameResolver.getColumnName(TriggerColumnName.repeatEvery)));
	        trigger.setRepeatOn(parseDays(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.repeatOn))));
	        // The start column is read as a string and handed to DateUtil.stringtoDate with the
	        // pattern yyyy-MM-dd HH:mm:ss, so its text form must follow that pattern; selectByID
	        // reads it as a Timestamp instead.
	        trigger.setStartOn(DateUtil.stringtoDate(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.startOn)), "yyyy-MM-dd HH:mm:ss"));
	        trigger.setTaskDesc(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.taskDesc)));
	        trigger.setType(TriggerType.valueOf(rs.getInt(this.dbNameResolver.getColumnName(TriggerColumnName.type))));
	        list.add(trigger);
	      }
	      return list;
	    } catch (Exception ex) {
	      throw new DataAccessException("查询触发器数据出错", ex);
	    } finally {
	      closeResultSetFinal(rs);
	      closeStatementFinal(st);
	      releaseConnection(conn);
	    }
	  }
	  /**
	   * 根据任务ID查询触发器信息
	   * 
	   * @param taskId
	   */
	  public <S extends BaseBean> List<TriggerDesc> selectByID(String taskId)
	    throws DataAccessException {
	    ArrayList<TriggerDesc> list = new ArrayList<TriggerDesc>();
	    ResultSet rs = null;
	    PreparedStatement pst = null;
	    Connection conn = null;
	    StringBuilder sql = null;
	    try
	    {
	      conn = loadNewConnection();

	      sql = new StringBuilder(this.sqlbuilder.buildSelectSql(this.dbNameResolver));

	      sql.append(" WHERE ");
	      // The task id is matched against the column resolved for taskDesc, so every trigger of
	      // that task is returned, and an unknown task gives an empty list.
	      sql.append(this.dbNameResolver.getColumnName(TriggerColumnName.taskDesc)).append("=?");

	      pst = conn.prepareStatement(sql.toString());
	      pst.setString(1, taskId);

	      rs = pst.executeQuery();

	      while (rs.next()) {
	        TriggerDesc trigger = new TriggerDesc();
	        trigger.setId(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.id)));
	        trigger.setEndOn(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.endOn)));
	        trigger.setEndType(EndType.valueOf(rs.getInt(this.dbNameResolver.getColumnName(TriggerColumnName.endType))));
	        trigger.setRepeatEvery(rs.getInt(this.dbNameResolver.getColumnName(TriggerColumnName.repeatEvery)));
	        trigger.setRepeatOn(parseDays(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.repeatOn))));
	        Timestamp startOn = rs.getTimestamp(this.dbNameResolver.getColumnName(TriggerColumnName.startOn));
	        // A null timestamp stays null; otherwise it is copied into a java.util.Date with the
	        // same milliseconds.
	        trigger.setStartOn(startOn == null ? null : new Date(startOn.getTime()));
	        trigger.setTaskDesc(rs.getString(this.dbNameResolver.getColumnName(TriggerColumnName.taskDesc)));
	        trigger.setType(TriggerType.valueOf(rs.getInt(this.dbNameResolver.getColumnName(TriggerColumnName.type))));
	        list.add(trigger);
	      }
	      return list;
	    } catch (Exception e) {
	      throw new DataAccessException("查询触发器信息出错", e);
	    } finally {
	      closeResultSetFinal(rs);
	      closeStatementFinal(pst);
	      releaseConnection(conn);
	    }
	  }

	  // an empty day list is stored as a single blank
	  private String buildDays(TriggerDesc trigger) {
	    if (trigger.getRepeatOn() != null) {
	      StringBuffer buf = new StringBuffer();
	      // For example [1, 3, 5] builds "1,3,5," and the trailing comma is then cut, giving
	      // "1,3,5"; a single day such as [2] gives "2".
	      for (int i : trigger.getRepeatOn()) {
	        buf.append(i).append(",");
	      }
	    		
	      // Any non-empty buffer ends in a comma since every day appends one, so the check only
	      // keeps an empty buffer from being cut.
	      if (buf.length() > 1) {
	        buf.setLength(buf.length() - 1);
	      }
	    		
	      if (buf.length() == 0) {
	        buf.append(" ");
	      }
	      return buf.toString();
	    }

	    return " ";
	  }

	  /**
	   * Reverses buildDays: null, empty or blank text such as the stored " " gives an empty array,
	   * and "1,3,5" gives {1, 3, 5}; each piece must be a plain integer without spaces, or
	   * Integer.parseInt throws and the calling select rethrows it as DataAccessException.
	   */
	  private int[] parseDays(String s)
	  {
	    int[] array = new int[0];
	    if ((s != null) && (s.trim().length() > 0)) {
	      String[] arr = s.split(",");
	      array = new int[arr.length];
	      for (int i = 0; i < arr.length; ++i) {
	        array[i] = Integer.parseInt(arr[i]);
	      }

	      return array;
	    }

	    return array;
	  }

	  /**
	   * Removes the rows matched by the task id, bound as the only parameter of the SQL from
	   * buildDeleteSqlByTaskID, in its own transaction like the other deletes.
	   */
	  public void delete(String taskid)
	  {
	    Connection conn = null;
	    PreparedStatement st = null;
	    String sql = "";
	    boolean bTrans = false;
	    try {
	      conn = this.loadNewConnection();
	      conn.setAutoCommit(bTrans);

	      bTrans = true;

	      // The cast needs the DAO to be constructed with a TriggerSqlBuilder; any other builder
	      // fails here with ClassCastException, reported as DataAccessException.
	      sql = ((TriggerSqlBuilder)this.sqlbuilder).buildDeleteSqlByTaskID(this.dbNameResolver);

	      st = conn.prepareStatement(sql);
	      st.setString(1, taskid);
	      st.executeUpdate();

	      conn.commit();
	      conn.setAutoCommit(bTrans);

	      bTrans = false;
	    } catch (Exception ex) {
	      throw new DataAccessException("删除触发器数据出错", ex);
	    } finally {
	      closeStatementFinal(st);
	      endTransFinal(conn, bTrans);
	      releaseConnection(conn);
	    }
	  }
}
