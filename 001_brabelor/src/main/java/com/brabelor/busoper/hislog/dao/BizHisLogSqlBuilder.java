/*
 * Builds the query SQL for the business log table T_S_BIZ_LOG from a list of parameter names, and
 * resolves its table, sequence and column names through a DBNameResolver. The row query and the
 * count query both take their WHERE text from setWhereSql, so for the same name list they filter
 * the same way and expect the same placeholders in the same order. Each recognized name adds one
 * predicate with a single ? placeholder, so the caller binds values in list order.
 */
package com.brabelor.busoper.hislog.dao;

import com.brabelor.busoper.status.dao.BizRunLogTableName;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class BizHisLogSqlBuilder implements SQLBuilder {


	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}


	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}


	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}


	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		return dbNameResolver.getColumnName(BizHisLogColumnName.valueOf(name));
	}


	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		// The sequence is resolved from the T_S_BIZ_LOG entry of BizHisLogTableName.
		return dbNameResolver.getLogSequenceName(BizHisLogTableName.bizHisLog);
	}


	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        try {
        	
        	// The WHERE text is built first; if no name is recognized and the check-state clause
        	// adds nothing, the buffer stays empty and the query gets no WHERE.
        	setWhereSql(valueFieldbuf,paraNameList);
        	
            buf.append(" SELECT count(*) ");     
            buf.append(" FROM T_S_BIZ_LOG A ");

            if (valueFieldbuf.length() > 0)
                buf.append(" WHERE ").append(valueFieldbuf);
            // retSql already holds a separate String from toString, so clearing the buffers in
            // finally does not change the returned SQL.
            retSql = buf.toString();
        } catch (Exception e) {
            throw e;
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
	}


	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        try {
        	
           setWhereSql(valueFieldbuf,paraNameList);
            
            
           
            buf.append("SELECT ");
            // Turns the stored result codes Fail, Success, Doing and Warn into Chinese display
            // labels; any other value becomes an empty string.
            buf.append(" case when C_RESULT = 'Fail' then '失败' ");
            buf.append(" when C_RESULT = 'Success' then '成功' ");
			buf.append(" when C_RESULT = 'Doing' then '执行中' ");
			buf.append(" when C_RESULT = 'Warn' then '警告' ");
            buf.append(" else '' end as C_RESULT, ");
            // n_ord is 1 only for failed rows, so the descending sort on it puts failures ahead of
            // other rows of the same trade date.
            buf.append(" case when A.C_RESULT = 'Fail' then 1 else 0 end as n_ord, ");
            buf.append(" A.C_IDF_CODE,A.C_FUN_CODE,");
            buf.append(" A.C_PORT_CODE, ");
            buf.append(" A.D_TRADE,A.C_UPDATE_BY,A.C_ITEM_CODE,A.C_ITEM_NAME,A.C_IDEN, ");
            buf.append(" A.C_START_TIME,A.C_END_TIME,A.D_UPDATE,A.C_LOG_DETAIL,C_MES_TEXT ");
            buf.append(" FROM T_S_BIZ_LOG A ");
            
            if (valueFieldbuf.length() > 0)
                buf.append(" WHERE ").append(valueFieldbuf);
            // Newest trade date first, then failures, then the latest update time.
            buf.append(" ORDER BY A.D_TRADE desc, n_ord desc, C_UPDATE_TIME desc");
            retSql = buf.toString();
        } catch (Exception e) {
            throw e;
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
	}

	private void setWhereSql(StringBuffer valueFieldbuf,List<String> paraNameList){
		
		// The check-state clause from SqlUtil is written first with alias a, and the field
		// predicates follow it in list order.
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
        // Example: ["C_RESULT", "D_TRADE_START"] adds "A.C_RESULT = ? AND A.D_TRADE >=
        // TO_DATE(?,'yyyy-MM-dd') AND ", so the caller binds the result code and then a date
        // string in yyyy-MM-dd form; names that match no branch add nothing.
        for (String fieldedName : paraNameList) {
        	
        	// ARRAY_ names bind one collection parameter that TABLE(?) turns into rows; the port
        	// filter also keeps rows whose port is a single space. ARRAY_USER_CODE is compared
        	// with equals, so only that exact case matches.
        	if (fieldedName.equalsIgnoreCase("ARRAY_C_PORT_CODE"))
                valueFieldbuf.append("(" + "A.C_PORT_CODE IN(" + "SELECT * FROM table(?)" + ") or A.C_PORT_CODE = ' '" + ") AND ");    
            else if (fieldedName.equals("ARRAY_USER_CODE"))
    			valueFieldbuf.append("(A.C_UPDATE_BY IN (SELECT * FROM TABLE(?))) AND ");
        	else if (fieldedName.equalsIgnoreCase("C_RESULT")) 
        		valueFieldbuf.append("A.C_RESULT = ? AND ");
            else if (fieldedName.equalsIgnoreCase("D_TRADE_START"))
                valueFieldbuf.append("A.D_TRADE >= TO_DATE(?,'yyyy-MM-dd') AND ");
            else if (fieldedName.equalsIgnoreCase("D_TRADE_END"))
                valueFieldbuf.append("A.D_TRADE <= TO_DATE(?,'yyyy-MM-dd') AND ");
            else if (fieldedName.equalsIgnoreCase("D_TRADE"))
                valueFieldbuf.append("A.D_TRADE = TO_DATE(?,'yyyy-MM-dd') AND ");     
            else if (fieldedName.equalsIgnoreCase("C_FUN_CODE"))
                valueFieldbuf.append("A.C_FUN_CODE = ? AND ");     
            else if (fieldedName.equalsIgnoreCase("C_ITEM_CODE"))
                valueFieldbuf.append("A.C_ITEM_CODE = ? AND ");    
            else if (fieldedName.equalsIgnoreCase("ARRAY_ITEM_CODE"))
                valueFieldbuf.append("A.C_ITEM_CODE IN("+ "SELECT * FROM table(?)"+") AND ");
            else if (fieldedName.equalsIgnoreCase("C_IDF_CODE"))//方案
                valueFieldbuf.append("A.C_IDF_CODE = ? AND ");
            else if (fieldedName.equalsIgnoreCase("C_UPDATE_BY"))
				valueFieldbuf.append("A.C_UPDATE_BY = ? AND ");
			
			// 快捷代码配置（R_S_FAST_CODE）
			if (fieldedName.equalsIgnoreCase("FAST_C_PORT_CODE")){
				// FAST_ names bind a type value and keep codes that R_S_FAST_CODE lists under that
				// type; this chain is checked apart from the one above, but no name matches both.
				valueFieldbuf.append("(" + "A.C_PORT_CODE IN(" + "SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?" + ") or A.C_PORT_CODE = ' '" + ") AND ");
			} else if (fieldedName.equalsIgnoreCase("FAST_C_PLAN_CODE")){
				valueFieldbuf.append("A.C_IDF_CODE IN(" + "SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?" + ") AND ");
			}else if (fieldedName.equalsIgnoreCase("FAST_ITEM_CODE")) {
				valueFieldbuf.append("A.C_ITEM_CODE IN("+ "SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?"+") AND ");
			}
        }
        // Every predicate ends with " AND ", which is the mark given to delLastSplitMark once any
        // text exists.
        if (valueFieldbuf.length() > 0)
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		// Resolved from BizRunLogTableName.bizRunLog; getTableName below returns the same name.
		return dbNameResolver.getTableName(BizRunLogTableName.bizRunLog);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(BizRunLogTableName.bizRunLog);
	}

}
