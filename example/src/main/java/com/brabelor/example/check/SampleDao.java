/*
 * Data access on pool dbservice001 with SampleSqlBuilder, adding one helper that runs a
 * parameterized update on a fresh connection.
 */
package com.brabelor.example.check;

import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * 示例服务的数据访问：默认连接池 dbservice001，值作为参数传入
 */
public class SampleDao extends GeneralDao {

	public SampleDao() {
		super(DbPoolFactory.getInstance().getPool("dbservice001"), new SampleSqlBuilder(), new DefaultDBNameResolver());
	}

	/**
	 * 执行一条带参数的更新语句
	 */
	public int execute(String sql, Object... values) throws Exception {
		Connection conn = loadNewConnection();
		PreparedStatement pst = null;
		try {
			pst = openPreparedStatement(sql, conn);
			// JDBC parameters are 1-based, so values[0] fills the first ?.
			for (int i = 0; i < values.length; i++) {
				pst.setObject(i + 1, values[i]);
			}
			return pst.executeUpdate();
		} finally {
			// The statement is closed and the connection released even when the update throws.
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
}
