/*
 * Writes a list of TaskLog beans into T_T_TASK_LOG as one JDBC batch inside a single transaction,
 * taking each id from a sequence. Null or empty text fields are stored as a single space. The
 * other DAO operations come from GeneralDao, driven by the TaskLogSqlBuilder handed to the
 * constructor.
 */
package com.brabelor.framework.task.taskdesc.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.task.pojo.task.TaskLog;

import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class TaskLogDao extends GeneralDao {
	private TaskLogSqlBuilder taskLogSqlBuilder = null;

	public TaskLogDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The builder must be a TaskLogSqlBuilder, or the cast throws ClassCastException at
		// construction.
		taskLogSqlBuilder = (TaskLogSqlBuilder) sqlBuilder;
	}

	@Override
	public <T extends BaseBean> List<String> insert(List<T> list)
			throws DataAccessException {
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = false;
		String sql = "";
		try {
			// 13 placeholders follow the sequence value, and the binding order below must match
			// this column list.
			sql = "INSERT INTO T_T_TASK_LOG(C_IDEN,C_FUN_CODE,C_PLAN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,"
					+ "C_ITEM_NAME,C_RESULT,D_UPDATE,C_UPDATE_BY,C_UPDATE_TIME,C_LOG_DETAIL,c_funrela_id,C_EXECUTE_OPER_CODE) "
					+ " VALUES(SEQU_T_TASK_LOG.Nextval,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			conn = loadNewConnection();
			// Auto-commit is turned off first, then the flag records that a transaction is open,
			// so the finally block knows whether a failure left uncommitted work.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			pst = conn.prepareStatement(sql);
			for (T t : list) {
				int index = 1;
				// Every element must be a TaskLog; any other BaseBean fails the cast and the whole
				// batch is abandoned.
				TaskLog bean = (TaskLog) t;
				// "".endsWith(x) is true only when x is empty, so both null and "" become " ".
				pst.setString(
						index++,
						bean.getC_Fun_Code() == null
								|| "".endsWith(bean.getC_Fun_Code()) ? " "
								: bean.getC_Fun_Code());
				pst.setString(
						index++,
						bean.getC_PLAN_CODE() == null
								|| "".endsWith(bean.getC_PLAN_CODE()) ? " "
								: bean.getC_PLAN_CODE());
				pst.setDate(index++, DbFun.sqlDate(bean.getD_Trade()));
				// For the assetclear function the port code column is always a single space.
				if ("assetclear".equals(bean.getC_Fun_Code())) {
					pst.setString(index++, " ");
				} else {// 资产清查不记录组合代码
					pst.setString(
							index++,
							bean.getC_Port_Code() == null
									|| "".endsWith(bean.getC_Port_Code()) ? " "
									: bean.getC_Port_Code());
				}
				pst.setString(index++, bean.getC_Item_Code());
				pst.setString(
						index++,
						bean.getC_Item_Name() == null
								|| "".endsWith(bean.getC_Item_Name()) ? " "
								: bean.getC_Item_Name());
				pst.setString(index++, bean.getC_Doing_Type().toString());
				pst.setDate(index++, DbFun.sqlDate(bean.getD_Update()));
				pst.setString(index++, bean.getC_User_Code());
				pst.setString(index++, bean.getC_Start_Time());

				StringReader strClob = null;
				// An empty detail is sent as a one-character stream holding a space; otherwise the
				// stream length is the detail's length.
				if (bean.getC_Mes_Detail().equals("")) {
					strClob = new StringReader(" ");
					pst.setCharacterStream(index++, strClob, 1);
				} else {
					strClob = new StringReader(bean.getC_Mes_Detail());
					pst.setCharacterStream(index++, strClob,
							bean.getC_Mes_Detail().length());
				}

				pst.setString(index++, bean.getC_FunRela_Id());
				pst.setString(index++, bean.getExeOperCode());

				pst.addBatch();
			}

			// After commit, auto-commit is restored and the flag is cleared, so the finally block
			// sees no open transaction.
			pst.executeBatch();
			pst.clearBatch();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
			return null;
		} catch (Exception ex) {
			// Any failure, including a bad cast, is wrapped in DataAccessException; the statement
			// and connection are released either way.
			throw new DataAccessException(ex);
		} finally {
			closeStatementFinal(pst);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}

	}

	@Override
	protected <T extends BasePojo> void getConvertKey(
			PropertyDescriptor[] props, T basePojo) {
	}
}
