/*
 * Builds SQL text with ? placeholders for run-log status and Gantt-chart queries, and keeps no
 * state between calls. The overridden SQLBuilder methods return null, so only the named query
 * methods below produce SQL. The four latest-result builders share one shape: an inner query
 * filters by function code and trade-date range, with an optional port-code filter. A RANK window
 * then keeps the newest row per item, or per item plus extra info. The Gantt builders bind port
 * codes as one collection through table(?) and take dates as yyyy-mm-dd strings.
 */
package com.brabelor.busoper.status.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class BizRunLogDependSqlBuilder implements SQLBuilder{

	
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}
	
	/**
	 * 查询用户对应的角色下的所有组合
	 */
	public String getAllPlanCodeByViewUser(){
		StringBuffer buf = new StringBuffer();
		
		// One bind parameter, the view user; distinct returns a plan code once even when several
		// relation rows carry it.
		buf.append(" select distinct c_plan_code from T_S_WF_RELA_N a where a.c_view_user = ? ");
		
		return buf.toString();
	}
	/**
	 * 实时数据
	 */
	public String queryLatestActLog(boolean flag) {
		// sql is returned as an empty string unless the whole buffer is built and converted.
		String sql = "";
		StringBuffer buf = new StringBuffer();
		try {
			// Rows are ranked newest first within each item code, by D_UPDATE and then
			// C_UPDATE_TIME. Rows updated on day 5 and day 3 get ranks 1 and 2. Because RANK gives
			// ties the same rank, two rows with equal date and time both stay as rank 1.
			buf.append(" SELECT * FROM ( SELECT  RANK() OVER (PARTITION BY C_ITEM_CODE ORDER BY D_UPDATE DESC, C_UPDATE_TIME DESC ) MY_RANK,");
			buf.append(" C_FUN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,C_UPDATE_BY, ");
			// The displayed update time joins the date, formatted as yyyy-MM-dd, with a space and
			// the C_UPDATE_TIME text.
			buf.append(" C_RESULT AS C_STATUS,TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME AS C_UPDATE_TIME FROM (");
			buf.append(" SELECT /*+INDEX(A IDX_S_BIZ_LOG_ACT1 )*/");
			buf.append(" C_IDEN, C_FUN_CODE, C_IDF_CODE, D_TRADE, ");
			// C_ITEM_CODE_P is renamed C_ITEM_CODE so that the outer partition and select can
			// refer to it.
			buf.append(" C_PORT_CODE, C_ITEM_CODE_P AS C_ITEM_CODE, C_ITEM_NAME, C_RESULT, ");
			buf.append(" D_UPDATE, C_UPDATE_BY, C_UPDATE_TIME,");
			buf.append(" C_FUNRELA_ID, C_DISPATCH_ID ");
			buf.append(" FROM T_S_BIZ_LOG_ACT ");
			// Only items listed as port codes in R_D_CLR_PORT are kept. Bind order is function
			// code, start trade date, then end trade date.
			buf.append(" A WHERE A.C_ITEM_CODE_P IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND A.C_FUN_CODE = ? AND A.D_TRADE >= ?");
			buf.append(" AND A.D_TRADE <= ?");
			// A true flag adds a fourth placeholder, so the caller must bind a port code exactly
			// when passing true.
			if(flag){
				buf.append(" AND A.C_PORT_CODE = ?");
			}
			buf.append(" ))   WHERE MY_RANK = 1");
			sql = buf.toString();
		} catch (Exception e) {
		} finally {
			// Clearing the buffer is safe here because sql already holds its text.
			StringUtil.clearStringBuffer(buf);
		}
		return sql;
	}
	
	/**
	 * Same ranking as queryLatestActLog, but it reads T_S_BIZ_LOG_TIME directly and matches its
	 * own C_ITEM_CODE.
	 */
	public String qyeryLatestClearLog(boolean flag) {
		String sql = "";
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(" SELECT * FROM ( SELECT  RANK() OVER (PARTITION BY C_ITEM_CODE ORDER BY D_UPDATE DESC, C_UPDATE_TIME DESC ) MY_RANK,");
			buf.append(" C_FUN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,C_UPDATE_BY, ");
			buf.append(" C_RESULT AS C_STATUS,TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME AS C_UPDATE_TIME FROM (");
			buf.append(" SELECT *FROM T_S_BIZ_LOG_TIME");
			buf.append(" A WHERE A.C_ITEM_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND A.C_FUN_CODE = ? AND A.D_TRADE >= ?");
			buf.append(" AND A.D_TRADE <= ?");
			if(flag){
				buf.append(" AND A.C_PORT_CODE = ?");
			}
			buf.append(" ))   WHERE MY_RANK = 1");
			sql = buf.toString();
		} catch (Exception e) {
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return sql;
	}

	/**
	 * 具有带扩展信息的状态读取
	 */
	public String queryClearRecentResultWithExtra(boolean flag) {
		String sql = "";
		StringBuffer buf = new StringBuffer();
		try {
			// Partitioning by item code and extra info keeps one latest row for each pair, not one
			// per item.
			buf.append(" SELECT * FROM ( SELECT  RANK() OVER (PARTITION BY C_ITEM_CODE,C_EXTRA_INFO ORDER BY D_UPDATE DESC, C_UPDATE_TIME DESC ) MY_RANK,");
			buf.append(" C_FUN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,C_UPDATE_BY, ");
			buf.append(" C_RESULT AS C_STATUS,TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME AS C_UPDATE_TIME,C_EXTRA_INFO FROM (");
			buf.append(" SELECT *FROM T_S_BIZ_LOG_TIME");
			// The item code and extra info are joined with an underscore before matching. Item A1
			// with extra X is matched as A1_X.
			buf.append(" A WHERE A.C_ITEM_CODE||'_'||A.C_EXTRA_INFO IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND A.C_FUN_CODE = ? AND A.D_TRADE >= ?");
			buf.append(" AND A.D_TRADE <= ?");
			if(flag){
				buf.append(" AND A.C_PORT_CODE = ?");
			}
			buf.append(" ))   WHERE MY_RANK = 1");
			sql = buf.toString();
		} catch (Exception e) {
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return sql;
	}
	
	/**
	 * The act-table counterpart of the method above; C_EXTRA_INFO must appear in the inner select
	 * list because the outer partition uses it.
	 */
	public String queryActRecentResultWithExtra(boolean flag) {
		String sql = "";
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(" SELECT * FROM ( SELECT  RANK() OVER (PARTITION BY C_ITEM_CODE,C_EXTRA_INFO ORDER BY D_UPDATE DESC, C_UPDATE_TIME DESC ) MY_RANK,");
			buf.append(" C_FUN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,C_UPDATE_BY, ");
			buf.append(" C_RESULT AS C_STATUS,TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME AS C_UPDATE_TIME,C_EXTRA_INFO FROM (");
			buf.append(" SELECT /*+INDEX(A IDX_S_BIZ_LOG_ACT1 )*/ ");
			buf.append(" C_IDEN, C_FUN_CODE, C_IDF_CODE, D_TRADE, ");
			buf.append(" C_PORT_CODE, C_ITEM_CODE_P AS C_ITEM_CODE, C_ITEM_NAME, C_RESULT, ");
			buf.append(" D_UPDATE, C_UPDATE_BY, C_UPDATE_TIME,");
			buf.append(" C_FUNRELA_ID, C_DISPATCH_ID, C_EXTRA_INFO ");
			buf.append(" FROM T_S_BIZ_LOG_ACT ");
			buf.append(" A WHERE A.C_ITEM_CODE_P||'_'||A.C_EXTRA_INFO IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND A.C_FUN_CODE = ? AND A.D_TRADE >= ?");
			buf.append(" AND A.D_TRADE <= ?");
			if(flag){
				buf.append(" AND A.C_PORT_CODE = ?");
			}
			buf.append(" ))   WHERE MY_RANK = 1");
			sql = buf.toString();
		} catch (Exception e) {
		} finally {
			StringUtil.clearStringBuffer(buf);
		}
		return sql;
	}
	
	public  String getGanttSql(){
		
		StringBuffer buf = new StringBuffer();
			buf.append(" select p.* ");
			buf.append("   from t_p_ab_port p ");
			// The single parameter is a collection whose elements are the port codes to match.
			buf.append(" where p.c_port_code in (select * from table(?)) ");
		
		return buf.toString();
	}
	/**
	 * Description : 获取指定日期的电子回单处理结果
	 */
	public String getGanttEConfirmResultSql(  ){
		StringBuffer buf = new StringBuffer();
		buf.append("  select * ");
		buf.append("                from t_e_confirm e ");
		// Parameter order is the business date as a yyyy-mm-dd string, then the port-code
		// collection.
		buf.append("               where e.d_biz_date = to_date( ? , 'yyyy-mm-dd') ");
		buf.append("                 and e.c_biz_cls = 'eConfirm'  and");
		buf.append("  c_port_code in (select * from table(?)) ");
		
		return buf.toString();
	}
	
	/**
	 * 按资产代码取指定日期最新一条对账记录的状态
	 */
	public String getGanttElecGeneResultSql(  ){
		StringBuffer buf = new StringBuffer();
		// max collapses several file types into one state per asset. Between the two allowed
		// states, ER_IDENTICAL sorts after ER_ACCECPED and wins.
		buf.append("   select a.c_ass_code, max(c_state) as c_state ");
		buf.append("                  from t_d_er_info a ");
		buf.append("               where a.c_file_type in ('1001', '1011', '1031') ");
		buf.append("                 and a.n_check_state >= 0 ");
		buf.append("                 and a.c_state in ('ER_ACCECPED', 'ER_IDENTICAL') ");
		// A row survives only if no row with the same asset, date and file type has a larger
		// numeric c_iden. The inner rows are not filtered by state, so an asset whose newest row
		// has another state returns nothing.
		buf.append("                 AND not exists ");
		buf.append("               (select 1 ");
		buf.append("                        from t_d_er_info b ");
		// to_number compares ids as numbers and needs numeric text: 10 beats 9 here, where a
		// string compare would prefer 9.
		buf.append("                       where to_number(a.c_iden) < to_number(b.c_iden) ");
		buf.append("                         and b.c_ass_code = a.c_ass_code ");
		buf.append("                         and b.d_date = a.d_date ");
		buf.append("                         and b.c_file_Type = a.c_file_type ");
		buf.append("                         and 1 = 1) ");
		buf.append("                 and a.d_date = to_date( ? , 'yyyy-mm-dd') ");
		buf.append("               group by a.c_ass_code  ");
		
		return buf.toString();
	}

	
	
}
