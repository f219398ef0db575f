package com.brabelor.stubs.platform;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.IOperLogNew;
import com.brabelor.framework.log.IOperLogPojo;
import com.brabelor.framework.log.OperLog;
import com.brabelor.framework.log.pojo.OperLogNewArgu;
import com.brabelor.framework.log.support.OperLogSupportNew;
import com.brabelor.framework.util.CloseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * 操作日志（替身）：HandleOperLogThread 交来的日志参数由 OperLogSupportNew 转成日志记录，
 * 每条写入操作日志数据源（YssConstant.DBSERVICE_OPERLOG_NAME）的 T_S_OPER_LOG 表
 */
public class OperLogNewService implements IOperLogNew {

	private static final String[] COLUMNS = { "C_FUN_CODE", "C_SHOW_FUN_CODE", "C_FUN_CODE_P", "C_USER_CODE", "C_DV_CODE", "C_CONTENT",
			"C_RESULT", "C_LOG_TIME", "C_IP", "C_MAC", "C_CLIENT_NAME", "C_CLASS_NAME", "C_METHOD_NAME", "C_OPER_DATA_ID",
			"C_OPER_DATA_CLASS", "C_START_TIME", "C_END_TIME", "C_DETAIL" };

	/**
	 * 建表（已有则不建）：C_DETAIL 是新旧数据的明细 XML
	 */
	static void createTable() throws Exception {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS T_S_OPER_LOG (ID_S_OPER_LOG NUMBER(18) NOT NULL, D_LOG_DATE DATE");
		for (String column : COLUMNS) {
			sql.append(", ").append(column).append("C_DETAIL".equals(column) ? " CLOB" : " VARCHAR2(4000)");
		}
		sql.append(", CONSTRAINT PK_T_S_OPER_LOG PRIMARY KEY (ID_S_OPER_LOG))");
		Connection conn = DbPoolFactory.getInstance().getPool(YssConstant.DBSERVICE_OPERLOG_NAME).getConnection();
		Statement st = null;
		try {
			st = conn.createStatement();
			st.execute(sql.toString());
			st.execute("CREATE SEQUENCE IF NOT EXISTS SEQU_S_OPER_LOG");
		} finally {
			CloseUtil.close(st, conn);
		}
	}

	public void log(OperLogNewArgu argu) throws Exception {
		for (IOperLogPojo operLog : new OperLogSupportNew().getOperLogPojoList(argu)) {
			save2Db((OperLog) operLog);
		}
	}

	public void save2Db(OperLog operLog) {
		String[] values = { operLog.getC_FUN_CODE(), operLog.getC_SHOW_FUN_CODE(), operLog.getC_FUN_CODE_P(), operLog.getC_USER_CODE(),
				operLog.getC_DV_CODE(), operLog.getC_CONTENT(), operLog.getC_RESULT(), operLog.getC_LOG_TIME(), operLog.getC_IP(),
				operLog.getC_MAC(), operLog.getC_CLIENT_NAME(), operLog.getC_CLASS_NAME(), operLog.getC_METHOD_NAME(),
				operLog.getC_OPER_DATA_ID(), operLog.getC_OPER_DATA_CLASS(), operLog.getC_Start_Time(), operLog.getC_End_Time(),
				operLog.getC_DETAIL() };
		StringBuilder sql = new StringBuilder("INSERT INTO T_S_OPER_LOG (ID_S_OPER_LOG, D_LOG_DATE");
		StringBuilder marks = new StringBuilder("SEQU_S_OPER_LOG.NEXTVAL, ?");
		for (String column : COLUMNS) {
			sql.append(", ").append(column);
			marks.append(", ?");
		}
		sql.append(") VALUES (").append(marks).append(")");
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = DbPoolFactory.getInstance().getPool(YssConstant.DBSERVICE_OPERLOG_NAME).getConnection();
			pst = conn.prepareStatement(sql.toString());
			pst.setTimestamp(1, operLog.getD_LOG_DATE() == null ? null : new Timestamp(operLog.getD_LOG_DATE().getTime()));
			for (int i = 0; i < values.length; i++) {
				pst.setString(i + 2, values[i]);
			}
			pst.executeUpdate();
		} catch (Exception ex) {
			throw new IllegalStateException("写操作日志出错", ex);
		} finally {
			CloseUtil.close(pst, conn);
		}
	}
}
