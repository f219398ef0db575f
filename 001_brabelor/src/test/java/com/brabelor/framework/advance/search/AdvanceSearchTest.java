/*
 * Runs an advanced search against an H2 table built for the test: GeneralDao first runs the
 * builder's condition query, then narrows the rows by a list of AdvanceSearchPojo filters, each
 * joined to the previous one by a relation code. ADV supplies only the table name, two column
 * mappings and the condition SQL. filter() builds one filter, and ids() reduces a result to sorted
 * identifiers so the assertions don't depend on row order. The single test seeds four rows and
 * checks a like-and-date filter, an in-or-equal filter with and without paging, and the rejection
 * of a column name that is not an identifier.
 */
package com.brabelor.framework.advance.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.JdbcSupport;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.db.DbPoolFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * 高级检索在 H2 上：条件查询的结果再按前台传来的 AdvanceSearchPojo 列表过滤（操作符、与前一条件的关系、D_ 日期列）
 */
public class AdvanceSearchTest {

	private static final SQLBuilder ADV = new SQLBuilder() {
		public String getTableName(DBNameResolver nameResolver) { return "T_P_ADV"; }

		public String getRecycleTableName(DBNameResolver nameResolver) { return null; }

		public String getColumnNameByProperty(DBNameResolver nameResolver, String fieldName) {
			// Only id and modifier map to columns; any other property gives an empty name.
			return "id".equals(fieldName) ? "C_IDEN" : "modifier".equals(fieldName) ? "C_UPDATE_BY" : "";
		}

		public String getQueryConditionSql(List<String> inClause) {
			// The one placeholder takes the like pattern, and ordering by C_IDEN fixes which rows
			// land on each page.
			return "select * from T_P_ADV a where " + SqlUtil.getCheckStateClause(inClause, "a") + "a.C_UPDATE_BY like ? order by a.C_IDEN";
		}

		public String getQueryConditionCountSql(List<String> inClause) { return null; }

		public String getLogSequenceName(DBNameResolver nameResolver) { return null; }

		public String buildInsertSql(DBNameResolver nameResolver) { return null; }

		public String buildUpdateSql(DBNameResolver nameResolver) { return null; }

		public String buildDeleteSql(DBNameResolver nameResolver) { return null; }

		public String buildSelectSql(DBNameResolver nameResolver) { return null; }
	};

	private static AdvanceSearchPojo filter(String rela, String column, String oper, String value) {
		AdvanceSearchPojo pojo = new AdvanceSearchPojo();
		pojo.setC_Rela_Type(rela);
		pojo.setC_Head_Key(column);
		pojo.setC_Oper_Type(oper);
		pojo.setC_Value(value);
		return pojo;
	}

	private static List<String> ids(List<BasePojo> pojos) {
		List<String> ids = new ArrayList<String>();
		for (BasePojo pojo : pojos) {
			// Every result is cast, so the DAO must build AuditableParamPojo instances for the
			// class passed in.
			ids.add(((AuditableParamPojo) pojo).getId());
		}
		java.util.Collections.sort(ids);
		return ids;
	}

	@Test
	public void advancedSearchReturnsTheMatchingRecords() throws Exception {
		File global = new File(Files.createTempDirectory("yss-home").toFile(), "YSS_APP/global");
		global.mkdirs();
		// The path is relative to the working directory, so the test expects to run from the
		// module directory next to the shared home folder.
		Files.copy(new File("../home/YSS_APP/global/dbsetting.xml").toPath(), new File(global, "dbsetting.xml").toPath());
		// YSS_HOME points two levels above global, at the temporary root that holds
		// YSS_APP/global.
		System.setProperty("YSS_HOME", global.getParentFile().getParent());
		DbPool pool = DbPoolFactory.getInstance().getPool();
		JdbcSupport jdbc = new JdbcSupport(pool);
		jdbc.execute("create table T_P_ADV (C_IDEN VARCHAR2(20) PRIMARY KEY, C_UPDATE_BY VARCHAR2(20), D_BIZ DATE, N_CHECK_STATE NUMBER(1))");
		String[][] rows = { { "1", "alice", "2024-01-01" }, { "2", "bob", "2024-02-01" }, { "3", "alina", "2024-03-01" }, { "4", "carl", "2024-04-01" } };
		for (String[] row : rows) {
			jdbc.update("insert into T_P_ADV values (?, ?, ?, 1)", row[0], row[1], java.sql.Date.valueOf(row[2]));
		}
		GeneralDao dao = new GeneralDao(pool, ADV);
		HashMap<String, Object> condition = new HashMap<String, Object>();
		condition.put("C_UPDATE_BY", "%");
		// The like pattern % keeps all four rows, so the filters alone decide the result.
		condition.put("N_CHECK_STATE", "SearchAll");

		// C_UPDATE_BY like 'al' and D_BIZ >= 2024-02-01
		List<AdvanceSearchPojo> likeAndDate = Arrays.asList(filter("", "C_UPDATE_BY", "LIKE_TYPE", "al"),
				filter("0", "D_BIZ", "GREATER_OR_EQUAL_TYPE", "2024-02-01"));
		// Trace: like al keeps ids 1 and 3, relation 0 joins the date test as and, and only id 3
		// is on or after 2024-02-01.
		assertEquals(Arrays.asList("3"), ids(dao.queryByCondition(condition, AuditableParamPojo.class, likeAndDate)));
		// C_IDEN in (1,2) or C_UPDATE_BY = 'carl'，分页第 2 页（每页 2 条）
		List<AdvanceSearchPojo> inOrEqual = Arrays.asList(filter("", "C_IDEN", "IN_TYPE", "1,2"), filter("1", "C_UPDATE_BY", "EQUAL_TYPE", "carl"));
		// Relation 1 joins as or: ids 1 and 2 come from the in list, and id 4 from the equal test.
		assertEquals(Arrays.asList("1", "2", "4"), ids(dao.queryByCondition(condition, AuditableParamPojo.class, inOrEqual)));
		PageInation page = new PageInation();
		page.setPageSize(2);
		page.setCurrPage(2);
		// With two rows a page, page 2 of the ordered result 1, 2, 4 holds only id 4.
		assertEquals(Arrays.asList("4"), ids(dao.queryByConditionPage(condition, page, AuditableParamPojo.class, inOrEqual)));

		try {
			// The column key goes into the SQL as a name, so a key holding spaces and operators
			// must be refused with a DataAccessException.
			dao.queryByCondition(condition, AuditableParamPojo.class, Arrays.asList(filter("", "C_IDEN=C_IDEN or 1", "EQUAL_TYPE", "1")));
			fail("column name is not an identifier");
		} catch (DataAccessException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("高级查询的列名不合法"));
		}
	}
}
