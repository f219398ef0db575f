/*
 * Drives the framework's data layer against H2 through three tests that share one pool from
 * DbPoolFactory and a hand-written SQLBuilder for table T_P_DEMO. The first takes two
 * AuditableParamPojo through ServiceBus and GeneralDao from insert to recycle table and back. The
 * second checks JdbcSupport commit and rollback on a published log table. The third checks that
 * SQL failures surface as DataAccessException and return their connections. createPool runs once
 * before any test, so the tests share one database and whatever rows earlier tests leave.
 */
package com.brabelor.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.druid.pool.DruidDataSource;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.JdbcSupport;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 框架的数据库层在 H2（MODE=Oracle）上：连接池由 DbPoolFactory 按发布的 dbsetting.xml 建立，
 * 新库的表由随框架发布的建表脚本建立。
 */
public class DatabaseTest {

	private static DbPool pool;

	private static JdbcSupport jdbc;

	/**
	 * 一个应用的参数表 T_P_DEMO：列对应 AuditableParamPojo 的属性；序列与回收站表按框架的命名规则
	 */
	private static final SQLBuilder DEMO = new SQLBuilder() {
		public String getTableName(DBNameResolver nameResolver) {
			return "T_P_DEMO";
		}

		public String getRecycleTableName(DBNameResolver nameResolver) {
			return "R_P_DEMO_R";
		}

		public String getColumnNameByProperty(DBNameResolver nameResolver, String fieldName) {
			String[] names = { "id", "modifier", "modifyDate", "auditState", "operator", "auditDate" };
			String[] columns = { "C_IDEN", "C_UPDATE_BY", "C_UPDATE_TIME", "N_CHECK_STATE", "C_CHECK_BY", "C_CHECK_TIME" };
			int i = Arrays.asList(names).indexOf(fieldName);
			// The six names map to columns by position, and an unknown property gives an empty
			// column name.
			return i < 0 ? "" : columns[i];
		}

		public String getQueryConditionSql(List<String> inClause) {
			// Ordering by C_IDEN makes page 2 of size 1 hold the second inserted row.
			return "select * from T_P_DEMO a where " + SqlUtil.getCheckStateClause(inClause, "a")
					+ "a.C_UPDATE_BY like ? order by a.C_IDEN";
		}

		public String getQueryConditionCountSql(List<String> inClause) { return null; }

		public String getLogSequenceName(DBNameResolver nameResolver) { return null; }

		public String buildInsertSql(DBNameResolver nameResolver) { return null; }

		public String buildUpdateSql(DBNameResolver nameResolver) { return null; }

		public String buildDeleteSql(DBNameResolver nameResolver) { return null; }

		public String buildSelectSql(DBNameResolver nameResolver) { return null; }
	};

	@BeforeClass
	public static void createPool() throws Exception {
		File global = new File(Files.createTempDirectory("yss-home").toFile(), "YSS_APP/global");
		global.mkdirs();
		Files.copy(new File("../home/YSS_APP/global/dbsetting.xml").toPath(), new File(global, "dbsetting.xml").toPath());
		System.setProperty("YSS_HOME", global.getParentFile().getParent());
		// The pool is built from the copied dbsetting.xml under the temporary YSS_HOME set just
		// above.
		pool = DbPoolFactory.getInstance().getPool();
		jdbc = new JdbcSupport(pool);
		// Both tables get identical columns, so a deleted row can move to the recycle table and
		// back unchanged.
		for (String table : new String[] { "T_P_DEMO", "R_P_DEMO_R" }) {
			jdbc.execute("create table " + table + " (C_IDEN VARCHAR2(20) PRIMARY KEY, C_UPDATE_BY VARCHAR2(20),"
					+ " C_UPDATE_TIME VARCHAR2(20), N_CHECK_STATE NUMBER(1), C_CHECK_BY VARCHAR2(20), C_CHECK_TIME VARCHAR2(20))");
		}
		jdbc.execute("create sequence SEQU_P_DEMO");
	}

	private static long count(String table) {
		// The argument is pasted after from, so callers may pass a table name followed by a where
		// clause.
		return ((Number) jdbc.getValue("select count(*) from " + table)).longValue();
	}

	/**
	 * 两条记录经 ServiceBus/GeneralDao：新增（编号取自序列）、按编号和按条件分页读回、修改、审核与反审核、删除到回收站并恢复
	 */
	@Test
	public void pojoLifecycle() {
		final GeneralDao demoDao = new GeneralDao(pool, DEMO);
		ServiceBus<Object> bus = new ServiceBus<Object>() {
			{
				// The anonymous subclass fills ServiceBus's fields in an instance initializer: the
				// DAO, SafeData with N_CHECK and N_RECYCLE set to 1, and the pojo class.
				this.dao = demoDao;
				this.safeData = new SafeData();
				this.safeData.setN_CHECK(1);
				this.safeData.setN_RECYCLE(1);
				this.serviceBindingClazz = AuditableParamPojo.class;
			}
		};
		List<String> ids = new ArrayList<String>();
		for (String user : new String[] { "u1", "u2" }) {
			AuditableParamPojo pojo = new AuditableParamPojo();
			pojo.setModifier(user);
			bus.insert(pojo);
			ids.add(pojo.getId());
		}
		// Ids 1 and 2 come from SEQU_P_DEMO, which is created fresh in createPool and used by no
		// other test here.
		assertEquals(Arrays.asList("1", "2"), ids);
		List<AuditableParamPojo> pojos = bus.queryByIds(ids.toArray(new String[0]));
		assertEquals("u2", pojos.get(1).getModifier());

		HashMap<String, Object> condition = new HashMap<String, Object>();
		condition.put("C_UPDATE_BY", "u%");
		condition.put("N_CHECK_STATE", "SearchAll");
		PageInation page = new PageInation();
		page.setPageSize(1);
		page.setCurrPage(2);
		// Page size 1, page 2: the u% condition matches both rows, and the second by C_IDEN is u2.
		List<BasePojo> second = demoDao.queryByConditionPage(condition, page, AuditableParamPojo.class);
		assertEquals(1, second.size());
		assertEquals("u2", ((AuditableParamPojo) second.get(0)).getModifier());
		// the total of a page query counts every row of its condition (unaudited), whatever the page
		AuditableParamPojo unaudited = new AuditableParamPojo();
		unaudited.setId(null);
		unaudited.setModifier(null);
		unaudited.setOperator(null);
		// With id, modifier and operator null, the count covers both rows even though the page
		// object points at page 2.
		assertEquals(2, demoDao.selectCount(unaudited, page));

		for (AuditableParamPojo pojo : pojos) {
			pojo.setModifier(pojo.getModifier() + "x");
			bus.updateById(pojo);
			pojo.setAuditState(1);
			pojo.setOperator("checker");
			bus.auditById(pojo);
		}
		// Checks in SQL that both the update and the audit reached the table.
		assertEquals(2L, ((Number) jdbc.getValue("select count(*) from T_P_DEMO where N_CHECK_STATE = 1 and C_CHECK_BY = 'checker' and C_UPDATE_BY like '%x'")).longValue());
		for (AuditableParamPojo pojo : pojos) {
			pojo.setAuditState(0);
			bus.unAuditById(pojo);
		}
		// Summing the state shows every row back at 0 after unAuditById.
		assertEquals(0L, ((Number) jdbc.getValue("select sum(N_CHECK_STATE) from T_P_DEMO")).longValue());

		// Deletion moves rows to R_P_DEMO_R rather than dropping them, as the two counts show.
		bus.deleteById(new ArrayList<BasePojo>(pojos));
		assertEquals(0L, count("T_P_DEMO"));
		assertEquals(2L, count("R_P_DEMO_R"));
		bus.recoverDelRecord(new ArrayList<BasePojo>(pojos));
		assertEquals(0L, count("R_P_DEMO_R"));
		assertEquals(Arrays.asList("u1x", "u2x"), jdbc.getValueList("select C_UPDATE_BY from T_P_DEMO order by C_IDEN"));

		// the REST controller's recoverDelRecord restores from the recycle table too
		List<AuditableParamPojo> restored = bus.queryByIds(jdbc.getValueList("select C_IDEN from T_P_DEMO").toArray(new String[0]));
		bus.deleteById(new ArrayList<BasePojo>(restored));
		// The controller needs only getService; bus is captured, which compiles because it is
		// never reassigned.
		new AbstractBaseServiceBusController<AuditableParamPojo, IServiceBus>() {
			@Override
			public IServiceBus getService() {
				return bus;
			}
		}.recoverDelRecord(restored);
		assertEquals(0L, count("R_P_DEMO_R"));
		assertEquals(2L, count("T_P_DEMO"));
	}

	/**
	 * JdbcSupport 在发布的表上：按序列新增、查询、更新；事务回滚后不留行，提交后保留
	 */
	@Test
	public void jdbcSupportTransactions() {
		String insert = "insert into T_S_BIZ_LOG (C_IDEN, C_FUN_CODE, C_RESULT) values (SEQU_S_BIZ_LOG.NEXTVAL, ?, ?)";
		// Written before beginTransaction, this row survives the rollback below.
		jdbc.update(insert, "kept", "Doing");
		jdbc.beginTransaction();
		jdbc.update(insert, "rolled", "Doing");
		jdbc.update("update T_S_BIZ_LOG set C_RESULT = ? where C_FUN_CODE = ?", "Fail", "kept");
		// Seeing two rows inside the transaction shows that the query uses the transaction's
		// connection; the count also assumes the log table held no rows before.
		assertEquals(2, jdbc.query("select * from T_S_BIZ_LOG").size());
		jdbc.rollback();
		List<Map<String, ?>> logs = jdbc.query("select * from T_S_BIZ_LOG where C_FUN_CODE like ?", "%");
		assertEquals(1, logs.size());
		// The update of the kept row was rolled back along with the insert, so its result is Doing
		// again.
		assertEquals("Doing", logs.get(0).get("C_RESULT"));
		jdbc.beginTransaction();
		jdbc.update("update T_S_BIZ_LOG set C_RESULT = ? where C_FUN_CODE = ?", "Success", "kept");
		jdbc.commit();
		assertEquals("Success", jdbc.getValue("select C_RESULT from T_S_BIZ_LOG where C_FUN_CODE = ?", "kept"));
	}

	/**
	 * 主键重复与表不存在都走 DAO 的 DataAccessException；同一事务已插入的行回滚，连接都已归还，连接池照常可用
	 */
	@Test
	public void errorsLeaveThePoolWorking() {
		GeneralDao demoDao = new GeneralDao(pool, DEMO);
		List<AuditableParamPojo> twins = new ArrayList<AuditableParamPojo>();
		for (int i = 0; i < 2; i++) {
			AuditableParamPojo pojo = new AuditableParamPojo();
			pojo.setId("twin");
			twins.add(pojo);
		}
		try {
			// The second row repeats the key twin, so the batch fails there; the check at the end
			// shows the first row was not kept.
			demoDao.insertNoSequence(twins);
			fail("duplicate key");
		} catch (DataAccessException ex) {
		}
		try {
			demoDao.executeSql("delete from T_NO_SUCH_TABLE");
			fail("missing table");
		} catch (DataAccessException ex) {
		}
		// No active connections means every failed call returned its connection to the Druid pool.
		assertEquals(0, ((DruidDataSource) pool.getRealDataSource()).getActiveCount());
		// The where clause rides on count's table argument.
		assertEquals(0L, count("T_P_DEMO where C_IDEN = 'twin'"));
	}
}
