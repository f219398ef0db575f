/*
 * Builds Oracle SQL text for the business run log table T_S_BIZ_LOG and a few related tables, and
 * returns strings whose ? placeholders the caller binds; no method here runs a query. The
 * condition-driven methods take a list of parameter names and pass it through setWhereSql, which
 * gives one predicate per recognised name. That text goes after WHERE, so bind values must follow
 * the list order. Several methods rewrite ARRAY_ names in the caller's list to FAST_ names, which
 * switches those filters from a bound collection to a lookup in R_S_FAST_CODE; the insert
 * statements near the end fill that table. The other methods return fixed statements for deletes,
 * per-function status counts, Gantt result columns and latest-result lookups.
 */
package com.brabelor.busoper.status.dao;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SQLBuilder. Table and sequence names come from the DBNameResolver passed in, while
 * the query-building methods write T_S_BIZ_LOG and the other table names directly into the text.
 */
public class BizRunLogSqlBuilder implements SQLBuilder {
    public BizRunLogSqlBuilder() {
    }

    /**
     * Returns null rather than a statement, as do the insert, select and update hooks below.
     */
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    /**
     * The property name goes unchanged to BizRunLogColumnName.valueOf, and nameRes turns that
     * result into the column name.
     */
    public String getColumnNameByProperty(DBNameResolver nameRes,
                                          String propertyName) {
        return nameRes.getColumnName(BizRunLogColumnName.valueOf(propertyName));
    }

    /**
     * The sequence name comes from the resolver for the bizRunLog constant, the same constant that
     * getTableName and getRecycleTableName use.
     */
    public String getLogSequenceName(DBNameResolver nameRes) {
        return nameRes.getLogSequenceName(BizRunLogTableName.bizRunLog);
    }

    /**
     * Counts the grouped summary rows by wrapping a summary query in select count(*). When
     * C_IDF_CODE is not among the conditions, it also limits rows to plans visible to the
     * logged-in user. The user code is written into the text rather than bound, so the
     * placeholders are only those from setWhereSql, in list order.
     */
    public String getQueryConditionCountSql(List<String> paraNameList) throws
        Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        try {
            // Filters are built first in their own buffer, so its length can decide below whether
            // a WHERE keyword is needed at all.
            this.setWhereSql(valueFieldbuf, paraNameList);

            buf.append(" select count(*) from ( ");
            buf.append("SELECT ");
            // The status label follows precedence: any Fail row gives the group the failure label
            // 失败; otherwise any Success row gives 成功; a group with neither gets 警告. Example:
            // results Fail, Success, Success give a Fail sum of 1 and a Success sum of 2, so 失败 is
            // chosen.
            buf.append(" case when SUM(DECODE(C_RESULT, 'Fail', 1, 0)) > 0 then '失败' ");
            buf.append(" when SUM(DECODE(C_RESULT, 'Success', 1, 0)) > 0 then '成功' ");
            buf.append(" else '警告' end as c_result, ");
            // C_MES joins both counts into one text; for the group in the example above it reads
            // 成功(2)失败(1).
            buf.append(" '成功(' || SUM(DECODE(C_RESULT, 'Success', 1, 0)) || ')失败(' || SUM(DECODE(C_RESULT, 'Fail', 1, 0)) || ')' as C_MES, ");
            buf.append(" A.C_IDF_CODE,A.C_FUN_CODE,");
            // Under Oracle, trimming a blank port code such as ' ' yields null, and DECODE matches
            // null to null. Blank and missing ports therefore both show 公共, while real codes pass
            // through unchanged.
            buf.append(" decode(trim(A.C_PORT_CODE),null,'公共',A.C_PORT_CODE) as c_port_code, ");
            buf.append(" A.D_TRADE,A.C_UPDATE_BY, C_ITEM_CODE,C_UPDATE_TIME,C_IDEN FROM T_S_BIZ_LOG A ");
            if (valueFieldbuf.length() > 0) {
                buf.append(" WHERE ").append(valueFieldbuf);
            }
            // List.contains is an exact, case-sensitive match, so the visibility filter is skipped
            // only when the list holds the string C_IDF_CODE exactly as written here.
            if (!paraNameList.contains("C_IDF_CODE")) {
                // With filters already present this appends ' and'; otherwise it opens the WHERE
                // clause itself. The subquery keeps plan codes whose T_S_WF_RELA_N rows name the
                // logged-in user as c_view_user.
                String userCode = YssContextFactory.getInstance().getLogInfo().
                    getLoggingUserCode();
                // 用户代码直接拼入SQL，需转义单引号
                buf.append(valueFieldbuf.length() > 0 ? " and" : " where").
                    append(" a.c_idf_code in (select distinct c_plan_code from T_S_WF_RELA_N a where a.c_view_user = '").
                    append(userCode == null ? null : userCode.replace("'", "''")).append("') ");
            }
            // Oracle requires every non-aggregate column in the SELECT list to appear in GROUP BY,
            // so a column added above must be added here too.
            buf.append(" GROUP BY A.C_IDF_CODE, A.C_FUN_CODE,");
            buf.append("A.C_PORT_CODE, A.D_TRADE,A.C_UPDATE_BY,C_ITEM_CODE,C_UPDATE_TIME,C_IDEN ");
            buf.append(" ) a ");
            retSql = buf.toString();
        } catch (Exception e) {
            throw e;

        } finally {
            // toString has already copied the text into retSql, so clearing the buffers afterwards
            // leaves the returned string intact.
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }

    /**
     * Returns one summary row per plan, function, port, task category, trade date, updater, item,
     * update timestamp and C_IDEN, filtered by paraNameList. Its placeholders are exactly those
     * from setWhereSql, in list order. n_ord is 1 for a group with any Fail row and 0 otherwise.
     * Sorting n_ord descending puts failed groups first, ahead of the trade date and code
     * ordering.
     */
    public String getQueryConditionSql(List<String> paraNameList) throws
        Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        try {

            this.setWhereSql(valueFieldbuf, paraNameList);

            buf.append("SELECT ");
            buf.append(" case when SUM(DECODE(C_RESULT, 'Fail', 1, 0)) > 0 then '失败' ");
            buf.append(" when SUM(DECODE(C_RESULT, 'Success', 1, 0)) > 0 then '成功' ");
            buf.append(" else '警告' end as c_result, ");
            buf.append(" case when SUM(DECODE(C_RESULT, 'Fail', 1, 0)) > 0 then 1 ");
            buf.append(" else 0 end as n_ord, ");
            buf.append(" '成功(' || SUM(DECODE(C_RESULT, 'Success', 1, 0)) || ')失败(' || SUM(DECODE(C_RESULT, 'Fail', 1, 0)) || ')' as C_MES, ");
            buf.append(" A.C_IDF_CODE,A.C_FUN_CODE,");
            buf.append(" decode(trim(A.C_PORT_CODE),null,'公共',A.C_PORT_CODE) as c_port_code, ");
            // C_UPDATE_TIME is rebuilt as the yyyyMMdd update date, a space and the stored time.
            // The GROUP BY repeats that exact expression because Oracle groups by expression, not
            // by the select alias.
            buf.append(" A.C_TASK_CATEGORY,A.D_TRADE,A.C_UPDATE_BY,C_ITEM_CODE,to_char(D_update,'yyyyMMdd')|| ' ' ||  C_UPDATE_TIME as C_UPDATE_TIME ,C_IDEN FROM T_S_BIZ_LOG A ");

            if (valueFieldbuf.length() > 0) {
                buf.append(" WHERE ").append(valueFieldbuf);
            }
            buf.append(" GROUP BY A.C_IDF_CODE, A.C_FUN_CODE,");
            buf.append("A.C_PORT_CODE, A.C_TASK_CATEGORY,A.D_TRADE,A.C_UPDATE_BY,C_ITEM_CODE,to_char(D_update,'yyyyMMdd')|| ' ' ||  C_UPDATE_TIME ,C_IDEN ");
            buf.append(" ORDER BY n_ord desc,A.D_TRADE,A.C_IDF_CODE,");
            buf.append(" A.C_FUN_CODE,A.C_PORT_CODE");
            retSql = buf.toString();
        } catch (Exception e) {

        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }

    /**
     * Returns individual log rows rather than groups. Each row's N_ORD is 1 for Fail, so failures
     * sort first, followed by update date and time, item and plan. The constant '' C_FUN_NAME
     * column is null under Oracle's empty-string rule.
     */
    public String getQueryDetailConditionSql(List<String> paraNameList) throws
        Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        try {

            this.setWhereSql(valueFieldbuf, paraNameList);

            buf.append("SELECT A.*,'' C_FUN_NAME, ");
            buf.append(" case when A.C_RESULT = 'Fail' THEN 1 ELSE 0 end AS N_ORD ");
            buf.append(" FROM T_S_BIZ_LOG A");
            if (valueFieldbuf.length() > 0) {
                buf.append(" WHERE ").append(valueFieldbuf);
            }
            buf.append(" ORDER BY N_ORD desc,A.D_UPDATE,A.C_UPDATE_TIME,");
            buf.append(" A.C_ITEM_CODE,A.C_IDF_CODE");
            retSql = buf.toString();
        } catch (Exception e) {
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }

    /**
     * Counts the rows the detail query would return for the same condition list. The filters are
     * identical, so both statements take the same bind values. The inner ORDER BY does not change
     * the count.
     */
    public String getQueryDetailConditionCountSql(List<String> paraNameList) throws
        Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();

        try {

            this.setWhereSql(valueFieldbuf, paraNameList);

            buf.append(" select count(*) from ( ");
            buf.append("SELECT A.*,'' C_FUN_NAME FROM T_S_BIZ_LOG A ");
            if (valueFieldbuf.length() > 0) {
                buf.append(" WHERE ").append(valueFieldbuf);
            }
            buf.append(" ORDER BY A.D_UPDATE,A.C_UPDATE_TIME,");
            buf.append(" A.C_ITEM_CODE,A.C_IDF_CODE");
            buf.append(" ) a");
            retSql = buf.toString();
        } catch (Exception e) {
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }

    /**
     * Rewrites every ARRAY_ name to its FAST_ form inside the caller's own list before building
     * the WHERE clause, so the caller's list holds the new names afterwards. Example:
     * ARRAY_C_PORT_CODE becomes FAST_C_PORT_CODE, whose predicate reads ports from R_S_FAST_CODE
     * by a bound C_TYPE. The caller therefore binds a type string there instead of a collection.
     */
    public String getLogConditionSql(List<String> paraNameList) throws
        Exception {
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        //ARRAY_ 修改为 FAST_
        for (int i = 0; i < paraNameList.size(); i++) {
            // startsWith is case-sensitive, so a lower-case array_ name is not rewritten even
            // though setWhereSql matches names ignoring case. replace changes every ARRAY_
            // occurrence in the name, not only the prefix.
            if (paraNameList.get(i).startsWith("ARRAY_")) {
                paraNameList.set(i,
                                 paraNameList.get(i).replace("ARRAY_", "FAST_"));
            }
        }

        try {
            this.setWhereSql(valueFieldbuf, paraNameList);
            buf.append("SELECT A.* FROM T_S_BIZ_LOG A");

            if (valueFieldbuf.length() > 0) {
                buf.append(" WHERE ").append(valueFieldbuf);
            }
            buf.append(" ORDER BY A.D_UPDATE,A.C_UPDATE_TIME,");
            buf.append(" A.C_ITEM_CODE,A.C_IDF_CODE");
            retSql = buf.toString();
        } catch (Exception e) {
        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }

    /**
     * Appends one predicate per recognised name, after whatever SqlUtil.getCheckStateClause
     * returns for the list and alias a. Each predicate ends in ' AND ' and carries exactly one ?
     * placeholder. Names are compared ignoring case. An unknown name adds nothing, and a repeated
     * name adds its predicate again, so bind values must follow the order of the recognised names.
     */
    private void setWhereSql(StringBuffer valueFieldbuf,
                             List<String> paraNameList) {
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
        for (String fieldedName : paraNameList) {
            if (fieldedName.equalsIgnoreCase("ARRAY_C_PORT_CODE")) {
                // ARRAY_ names bind a collection that Oracle expands with table(?). Both port
                // filters also accept the blank port ' ', so rows logged without a port pass any
                // port filter.
                valueFieldbuf.append(
                        "(A.C_PORT_CODE IN(SELECT * FROM table(?)) or A.C_PORT_CODE = ' ') AND ");
            } else if (fieldedName.equalsIgnoreCase("C_PORT_CODE")) {
                valueFieldbuf.append("(A.C_PORT_CODE = ? or A.C_PORT_CODE = ' ') AND ");
            } else if (fieldedName.equalsIgnoreCase("ARRAY_C_PLAN_CODE")) {
                valueFieldbuf.append("A.C_IDF_CODE IN(SELECT * FROM table(?)) AND ");
            } else if (fieldedName.equalsIgnoreCase("C_RESULT")) {
                valueFieldbuf.append("A.C_RESULT = ? AND ");
            } else if (fieldedName.equalsIgnoreCase("D_TRADE_START")) {
                valueFieldbuf.append("A.D_TRADE >= TO_DATE(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equalsIgnoreCase("D_TRADE_END")) {
                valueFieldbuf.append("A.D_TRADE <= TO_DATE(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equalsIgnoreCase("D_TRADE")) {
                valueFieldbuf.append("A.D_TRADE = TO_DATE(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equalsIgnoreCase("C_FUN_CODE")) {
                valueFieldbuf.append("A.C_FUN_CODE = ? AND ");
            } else if (fieldedName.equalsIgnoreCase("C_PLAN_CODE")) {
                valueFieldbuf.append("A.C_IDF_CODE = ? AND ");
            } else if (fieldedName.equalsIgnoreCase("C_FUNRELA_ID")) {
                valueFieldbuf.append("A.C_FUNRELA_ID = ? AND ");
            } else if (fieldedName.equalsIgnoreCase("C_ITEM_CODE")) {
                valueFieldbuf.append("A.C_ITEM_CODE = ? AND ");
            } else if (fieldedName.equalsIgnoreCase("ARRAY_ITEM_CODE")) {
                valueFieldbuf.append("A.C_ITEM_CODE IN(SELECT * FROM table(?)) AND ");
            } else if (fieldedName.equalsIgnoreCase("C_IDF_CODE")) {
                valueFieldbuf.append("A.C_IDF_CODE = ? AND ");
            } else if (fieldedName.equalsIgnoreCase("C_DISPATCH_ID")) {
                // Besides matching the dispatch id, this excludes the dispatchExecute row itself,
                // leaving only the rows run under that dispatch.
                valueFieldbuf.
                    append("A.C_DISPATCH_ID = ? AND A.C_FUN_CODE <> 'dispatchExecute' AND ");
            }else if (fieldedName.equalsIgnoreCase("C_UPDATE_BY")) {
                valueFieldbuf.
                    append("A.C_UPDATE_BY = ? AND ");
            }
            // FAST_ names are checked in a second, separate chain. None of them match the first
            // chain, so a name adds at most one predicate. Each FAST_ predicate binds a C_TYPE
            // value and reads the codes stored under that type in R_S_FAST_CODE.
            if (fieldedName.equalsIgnoreCase("FAST_C_PORT_CODE")) {
                valueFieldbuf.
                    append("(A.C_PORT_CODE IN(SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?) or A.C_PORT_CODE = ' ') AND ");
            } else if (fieldedName.equalsIgnoreCase("FAST_C_PLAN_CODE")) {
                valueFieldbuf.
                    append("A.C_IDF_CODE IN(SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?) AND ");
            } else if (fieldedName.equalsIgnoreCase("FAST_ITEM_CODE")) {
                valueFieldbuf.
                    append("A.C_ITEM_CODE IN(SELECT C_CODE FROM R_S_FAST_CODE WHERE C_TYPE = ?) AND ");
            }
        }

        // Every predicate ends with ' AND ', so the last separator must go before the text follows
        // WHERE; StringUtil.delLastSplitMark is given that separator. The length check skips the
        // call when nothing was added.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    /**
     * The recycle table and the working table resolve to the same bizRunLog name.
     */
    public String getRecycleTableName(DBNameResolver nameRes) {
        return nameRes.getTableName(BizRunLogTableName.bizRunLog);
    }

    public String getTableName(DBNameResolver nameRes) {
        return nameRes.getTableName(BizRunLogTableName.bizRunLog);
    }

    /**
     * 删除日志记录
     * @param isName 是否包含ITEMNAME字段
     */
    public String deleteSql(boolean isName) {
        // Placeholders bind in this order: function code, plan code (C_IDF_CODE), trade date,
        // updater, port collection, item collection, item-name collection (only when isName is
        // true), then C_FUNRELA_ID. That makes 8 values with item names and 7 without. The
        // collections are expanded with table(?).
        StringBuffer buf = new StringBuffer();
        buf.append("DELETE FROM T_S_BIZ_LOG ");
        buf.append(" WHERE C_FUN_CODE = ? ");
        buf.append(" AND C_IDF_CODE = ? ");
        buf.append(" AND D_TRADE = ? ");
        buf.append(" AND C_UPDATE_BY = ? ");
        buf.append(" AND C_PORT_CODE IN (SELECT * FROM table(?)) ");
        buf.append(" AND C_ITEM_CODE IN (SELECT * FROM table(?)) ");

        if (isName) { //有ITEMNAME字段
            buf.append(" AND C_ITEM_NAME IN (SELECT * FROM table(?)) ");
        }
        buf.append(" AND C_FUNRELA_ID = ? ");
        return buf.toString();
    }

    /**
     * Deletes one plan's rows over an inclusive trade-date range; binds plan code, start date and
     * end date.
     */
    public String deleteSqlByIdf() {
        StringBuffer buf = new StringBuffer();
        buf.append("DELETE FROM T_S_BIZ_LOG ");
        buf.append(" WHERE C_IDF_CODE = ? ");
        buf.append(" AND D_TRADE BETWEEN ?  AND ? ");
        return buf.toString();
    }

    /**
     * Counts Success and Fail rows for one plan over an inclusive trade-date range, one row per
     * function code and C_FUNRELA_ID. Binds start date, end date and plan code, plus a function
     * code when funCond is true. Rows with any other result, such as Warn, add to neither count.
     */
    public String getSqlStatusByIdf(boolean funCond) {
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT C_FUN_CODE, ");
        buf.append(
            " SUM(DECODE(C_RESULT, 'Success', 1, 0)) AS N_SUCCESS, ");
        buf.append(" SUM(DECODE(C_RESULT, 'Fail', 1, 0)) AS N_FAIL,c_funrela_id ");
        buf.append(" FROM T_S_BIZ_LOG ");
        buf.append(" WHERE D_TRADE BETWEEN ? AND ? ");
        buf.append(" AND C_IDF_CODE = ? ");
        //按功能代码过滤
        if (funCond) {
            buf.append(" AND C_FUN_CODE = ? ");
        }
        buf.append(" GROUP BY C_FUN_CODE,c_funrela_id ");

        return buf.toString();
    }

    /**
     * For each function, updater and C_FUNRELA_ID, takes the latest update as the largest
     * 'yyyy-MM-dd time' value, compared as text rather than as a date. The groups are listed
     * newest first. Binds start date, end date and plan code, plus a function code when funCond is
     * true.
     */
    public String queryUserLast(boolean funCond) {
        StringBuffer buf = new StringBuffer();
        buf.
            append(" SELECT A.C_FUN_CODE,A.C_UPDATE_BY C_USER_CODE,A.C_UPDATE_TIME,A.c_funrela_id FROM ");
        buf.append(" (SELECT C_FUN_CODE,C_UPDATE_BY,");
        buf.append("MAX(TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME) AS C_UPDATE_TIME,c_funrela_id ");
        buf.append(" FROM T_S_BIZ_LOG ");
        buf.append(" WHERE D_TRADE BETWEEN ? AND ? ");
        buf.append(" AND C_IDF_CODE = ? ");
        //按功能代码过滤
        if (funCond) {
            buf.append(" AND C_FUN_CODE = ? ");
        }
        buf.append(" GROUP BY C_FUN_CODE, C_UPDATE_BY,c_funrela_id) A ");
        buf.append(" ORDER BY C_UPDATE_TIME DESC ");
        return buf.toString();
    }

    /**
     * 按交易日期区间查询调度执行汇总
     */
    public String queryByUpdateDateAndIdfCode(String C_QUERYCONDITION) {
        // For each dispatchExecute row in the trade-date range, counts the results of the other
        // rows that share its plan and dispatch id, producing text such as 成功(3)失败(1)警告(0).
        // C_QUERYCONDITION is appended verbatim inside the joined subquery, so it must be empty or
        // begin with a connective such as AND. Any ? it holds is bound before the two trade dates,
        // because it comes earlier in the text.
        StringBuffer buf = new StringBuffer();
        buf.append(" SELECT a.C_RESULT,0 as n_ord,");
        buf.append(" '成功(' || SUM(DECODE(b.C_RESULT, 'Success', 1, 0)) || ')失败(' ||");
        buf.append(" SUM(DECODE(b.C_RESULT, 'Fail', 1, 0)) || ')警告(' || SUM(DECODE(b.C_RESULT, 'Warn', 1, 0)) || ')'as C_MES,");
        buf.append(" A.C_IDF_CODE,");
        buf.append(" A.C_FUN_CODE,");
        buf.append(" '公共' as c_port_code, A.D_TRADE, ");
        buf.append(" A.D_UPDATE,a.C_UPDATE_TIME,");
        buf.append(" A.C_UPDATE_BY,a.C_DISPATCH_ID");
        buf.append(" FROM T_S_BIZ_LOG A");
        buf.append(
            " left join (select C_RESULT,C_IDF_CODE,C_DISPATCH_ID from T_S_BIZ_LOG ");
        buf.append(
            " where C_IDF_CODE <> ' ' and C_DISPATCH_ID <> ' ' and C_FUN_CODE <> 'dispatchExecute' ").
            append(C_QUERYCONDITION);
        buf.append(" ) b");
        buf.append(
            " on a.C_IDF_CODE = b.C_IDF_CODE AND a.C_DISPATCH_ID = b.C_DISPATCH_ID");
        buf.append(" WHERE A.D_TRADE >= TO_DATE(?, 'yyyy-MM-dd')");
        buf.append(" AND A.D_TRADE <= TO_DATE(?, 'yyyy-MM-dd')");
        // Requiring b.C_DISPATCH_ID to be non-null drops dispatch rows that have no matching child
        // rows, so the left join behaves like an inner join.
        buf.append(
            " AND A.C_FUN_CODE = 'dispatchExecute' and b.C_DISPATCH_ID is not null");
        buf.append(
            " GROUP BY A.C_IDF_CODE, A.C_FUN_CODE, A.C_PORT_CODE, A.D_UPDATE,a.C_UPDATE_TIME,A.C_UPDATE_BY,a.C_DISPATCH_ID,D_TRADE,b.C_DISPATCH_ID,a.C_RESULT");
        buf.append(
            " ORDER BY n_ord desc,  A.D_UPDATE,a.C_UPDATE_TIME, A.C_IDF_CODE, A.C_FUN_CODE, A.C_PORT_CODE");

        return buf.toString();
    }

    /**
     * Binds the same trade date twice. The inner query finds the latest c_update_time per item
     * code and name among dataImportImpl rows. The right join brings back each such row's result,
     * or null when no row matches. Ordering c_result descending and keeping rownum 1 picks one
     * value. Oracle sorts nulls first when descending, and among the results used in this file,
     * Warn sorts above Success and Success above Fail.
     */
    public String getGanttDataImportResultSql() {
        StringBuffer buf = new StringBuffer();
        buf.append("  select c_result ");
        buf.append("                from (select c_result ");
        buf.append("                        from t_s_biz_log a ");
        buf.append("                       right join (select c_item_code, ");
        buf.append("                                         c_item_name, ");
        buf.append("                                         max(c_update_time) c_update_time ");
        buf.append("                                    from t_s_biz_log ");
        buf.append("                                   where d_trade = ");
        buf.append("                                         to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                                     and c_fun_code = 'dataImportImpl' ");
        buf.append("                                   Group By c_item_code, c_item_name) b ");
        buf.append("                          on a.c_item_code = b.c_item_code ");
        buf.append("                         and a.c_item_name = b.c_item_name ");
        buf.append("                         and a.c_update_time = b.c_update_time ");
        buf.append("                         and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                       order by c_result desc) ");
        buf.append("               where rownum = 1 ");

        return buf.toString();
    }

    /**
     * Has the same shape as getGanttDataImportResultSql but uses sysInit rows. The ascending order
     * means rownum 1 takes the lowest text: Doing before Fail, Fail before Success and Warn, with
     * nulls last.
     */
    public String getGanttSysInitResultSql() {
        StringBuffer buf = new StringBuffer();
        buf.append("   select c_result ");
        buf.append("                from (select c_result ");
        buf.append("                        from t_s_biz_log a ");
        buf.append("                       right join (select c_item_code, ");
        buf.append("                                         c_item_name, ");
        buf.append("                                         max(c_update_time) c_update_time ");
        buf.append("                                    from t_s_biz_log ");
        buf.append("                                   where d_trade = ");
        buf.append("                                         to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                                     and c_fun_code = 'sysInit' ");
        buf.append("                                   Group By c_item_code, c_item_name) b ");
        buf.append("                          on a.c_item_code = b.c_item_code ");
        buf.append("                         and a.c_item_name = b.c_item_name ");
        buf.append("                         and a.c_update_time = b.c_update_time ");
        buf.append("                         and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                       order by c_result) ");
        buf.append("               where rownum = 1 ");

        return buf.toString();
    }

    /**
     * Matches getGanttSysInitResultSql except that it looks at assetclear rows; binds the trade
     * date twice.
     */
    public String getGanttAssClearResultSql() {
        StringBuffer buf = new StringBuffer();
        buf.append("   select c_result ");
        buf.append("                from (select c_result ");
        buf.append("                        from t_s_biz_log a ");
        buf.append("                       right join (select c_item_code, ");
        buf.append("                                         c_item_name, ");
        buf.append("                                         max(c_update_time) c_update_time ");
        buf.append("                                    from t_s_biz_log ");
        buf.append("                                   where d_trade = ");
        buf.append("                                         to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                                     and c_fun_code = 'assetclear' ");
        buf.append("                                   Group By c_item_code, c_item_name) b ");
        buf.append("                          on a.c_item_code = b.c_item_code ");
        buf.append("                         and a.c_item_name = b.c_item_name ");
        buf.append("                         and a.c_update_time = b.c_update_time ");
        buf.append("                         and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                       order by c_result) ");
        buf.append("               where rownum = 1 ");

        return buf.toString();
    }

    /**
     * Returns a row per port with the result of its latest finished valuation on the trade date,
     * ordered by result. Rows still marked Doing are left out before the maxima are taken. Binds
     * the trade date twice.
     */
    public String getGanttValuationResultSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select a.c_port_code, a.c_result ");
        buf.append("                from t_s_biz_log a ");
        buf.append("               right join (select c_port_code, ");
        buf.append("                                 max(d_update) d_update, ");
        buf.append("                                 max(c_update_time) c_update_time ");
        buf.append("                            from t_s_biz_log l ");
        buf.append("                           where l.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                             and l.c_fun_code = 'valuation' ");
        buf.append("                             and l.c_result <> 'Doing' ");
        buf.append("                           group by c_port_code) b ");
        buf.append("                  on a.c_port_code = b.c_port_code ");
        buf.append("                 and a.d_update = b.d_update ");
        buf.append("                 and a.c_update_time = b.c_update_time ");
        buf.append("                 and a.d_trade =to_date( ? , 'yyyy-mm-dd') ");
        buf.append("               order by a.c_result  ");

        return buf.toString();
    }

    /**
     * Matches getGanttValuationResultSql but uses stockStats rows; binds the trade date twice.
     */
    public String getGanttStockStatResultSql() {
        StringBuffer buf = new StringBuffer();
        buf.append("   select a.c_port_code, a.c_result ");
        buf.append("                from t_s_biz_log a ");
        buf.append("               right join (select c_port_code, ");
        buf.append("                                 max(d_update) d_update, ");
        buf.append("                                 max(c_update_time) c_update_time ");
        buf.append("                            from t_s_biz_log l ");
        buf.append("                           where l.d_trade = to_date( ? , 'yyyy-mm-dd')");
        buf.append("                             and l.c_fun_code = 'stockStats' ");
        buf.append("                             and l.c_result <> 'Doing' ");
        buf.append("                           group by c_port_code) b ");
        buf.append("                  on a.c_port_code = b.c_port_code ");
        buf.append("                 and a.d_update = b.d_update ");
        buf.append("                 and a.c_update_time = b.c_update_time ");
        buf.append("                 and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("               order by a.c_result  ");

        return buf.toString();
    }

    /**
     * Builds one row per port in t_p_ab_port whose code is in the bound collection, with seven
     * result columns added. Thirteen placeholders bind in text order. First comes the trade date
     * twice each for the data import, sysInit, assetclear, valuation and stockStats blocks. Then
     * come the t_e_confirm business date, the t_d_er_info date and finally the port collection.
     * The first three subqueries return at most one row and join on 1 = 1, so every port gets the
     * same value; the others join by port or c_ass_code.
     */
    public String getGanttSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select p.*, ");
        buf.append("        dataImp.c_result    as dataImp_res, ");
        buf.append("        sysInit.c_result    as sysInit_res, ");
        buf.append("        assClear.c_result   as assclear_res, ");
        buf.append("        valuation.c_result  as valuation_res, ");
        buf.append("        stockStats.c_result as stockStats_res, ");
        buf.append("        eConfirm.c_execute  as eConfirm_res, ");
        buf.append("        elecGene.c_state   as elecGene_res ");
        buf.append("   from t_p_ab_port p ");
        // These first three blocks repeat getGanttDataImportResultSql, getGanttSysInitResultSql
        // and getGanttAssClearResultSql inline, so a change to one of those methods does not reach
        // this statement.
        buf.append("   left join (select c_result ");
        buf.append("                from (select c_result ");
        buf.append("                        from t_s_biz_log a ");
        buf.append("                       right join (select c_item_code, ");
        buf.append("                                         c_item_name, ");
        buf.append("                                         MAX(c_update_time) c_update_time ");
        buf.append("                                    from t_s_biz_log ");
        buf.append("                                   where d_trade = ");
        buf.append("                                         to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                                     and c_fun_code = 'dataImportImpl' ");
        buf.append("                                   Group By c_item_code, c_item_name) b ");
        buf.append("                          on a.c_item_code = b.c_item_code ");
        buf.append("                         and a.c_item_name = b.c_item_name ");
        buf.append("                         and a.c_update_time = b.c_update_time ");
        buf.append("                         and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                       order by c_result desc) ");
        buf.append("               where rownum = 1) dataImp ");
        buf.append("     on 1 = 1 ");
        buf.append("   left join (select c_result ");
        buf.append("                from (select c_result ");
        buf.append("                        from t_s_biz_log a ");
        buf.append("                       right join (select c_item_code, ");
        buf.append("                                         c_item_name, ");
        buf.append("                                        MAX(c_update_time) c_update_time ");
        buf.append("                                    from t_s_biz_log ");
        buf.append("                                   where d_trade = ");
        buf.append("                                         to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                                     and c_fun_code = 'sysInit' ");
        buf.append("                                   Group By c_item_code, c_item_name) b ");
        buf.append("                          on a.c_item_code = b.c_item_code ");
        buf.append("                         and a.c_item_name = b.c_item_name ");
        buf.append("                         and a.c_update_time = b.c_update_time ");
        buf.append("                         and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                       order by c_result) ");
        buf.append("               where rownum = 1) sysInit ");
        buf.append("     on 1 = 1 ");
        buf.append("   left join (select c_result ");
        buf.append("                from (select c_result ");
        buf.append("                        from t_s_biz_log a ");
        buf.append("                       right join (select c_item_code, ");
        buf.append("                                         c_item_name, ");
        buf.append("                                        MAX(c_update_time) c_update_time ");
        buf.append("                                    from t_s_biz_log ");
        buf.append("                                   where d_trade = ");
        buf.append("                                         to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                                     and c_fun_code = 'assetclear' ");
        buf.append("                                   Group By c_item_code, c_item_name) b ");
        buf.append("                          on a.c_item_code = b.c_item_code ");
        buf.append("                         and a.c_item_name = b.c_item_name ");
        buf.append("                         and a.c_update_time = b.c_update_time ");
        buf.append("                         and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                       order by c_result) ");
        buf.append("               where rownum = 1) assClear ");
        buf.append("     on 1 = 1 ");
        buf.append("   left join (select a.c_port_code, a.c_result ");
        buf.append("                from t_s_biz_log a ");
        buf.append("               right join (select c_port_code, ");
        buf.append("                                MAX(d_update) d_update, ");
        buf.append("                                MAX(c_update_time) c_update_time ");
        buf.append("                            from t_s_biz_log l ");
        buf.append("                           where l.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                             and l.c_fun_code = 'valuation' ");
        buf.append("                             and l.c_result <> 'Doing' ");
        buf.append("                           group by c_port_code) b ");
        buf.append("                  on a.c_port_code = b.c_port_code ");
        buf.append("                 and a.d_update = b.d_update ");
        buf.append("                 and a.c_update_time = b.c_update_time ");
        buf.append("                 and a.d_trade =to_date( ? , 'yyyy-mm-dd') ");
        buf.append("               order by a.c_result) valuation ");
        buf.append("     on p.c_port_code = valuation.c_port_code ");
        buf.append("   left join (select a.c_port_code, a.c_result ");
        buf.append("                from t_s_biz_log a ");
        buf.append("               right join (select c_port_code, ");
        buf.append("                                MAX(d_update) d_update, ");
        buf.append("                                MAX(c_update_time) c_update_time ");
        buf.append("                            from t_s_biz_log l ");
        buf.append("                           where l.d_trade = to_date( ? , 'yyyy-mm-dd')");
        buf.append("                             and l.c_fun_code = 'stockStats' ");
        buf.append("                             and l.c_result <> 'Doing' ");
        buf.append("                           group by c_port_code) b ");
        buf.append("                  on a.c_port_code = b.c_port_code ");
        buf.append("                 and a.d_update = b.d_update ");
        buf.append("                 and a.c_update_time = b.c_update_time ");
        buf.append("                 and a.d_trade = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("               order by a.c_result) stockStats ");
        buf.append("     on p.c_port_code = stockStats.c_port_code ");
        // Every t_e_confirm column for the date and the eConfirm class is joined by port, so more
        // than one such row for a port repeats that port in the result.
        buf.append("   left join (select * ");
        buf.append("                from t_e_confirm e ");
        buf.append("               where e.d_biz_date = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("                 and e.c_biz_cls = 'eConfirm') eConfirm ");
        buf.append("     on p.c_port_code = eConfirm.c_port_code ");
        // Keeps only the row with the highest c_iden for each c_ass_code, date and file type. The
        // comparison uses to_number, so 10 ranks above 9. It then takes MAX(c_state) per
        // c_ass_code among the two listed states. The not exists check puts no state filter on b,
        // so a newer row in any state hides an older accepted one.
        buf.append("   left join (select a.c_ass_code,MAX(c_state) as c_state ");
        buf.append("                  from t_d_er_info a ");
        buf.append("               where a.c_file_type in ('1001', '1011', '1031') ");
        buf.append("                 and a.n_check_state >= 0 ");
        buf.append("                 and a.c_state in ('ER_ACCECPED', 'ER_IDENTICAL') ");
        buf.append("                 AND not exists ");
        buf.append("               (select 1 ");
        buf.append("                        from t_d_er_info b ");
        buf.append("                       where to_number(a.c_iden) < to_number(b.c_iden) ");
        buf.append("                         and b.c_ass_code = a.c_ass_code ");
        buf.append("                         and b.d_date = a.d_date ");
        buf.append("                         and b.c_file_Type = a.c_file_type ");
        buf.append("                         and 1 = 1) ");
        buf.append("                 and a.d_date = to_date( ? , 'yyyy-mm-dd') ");
        buf.append("               group by a.c_ass_code) elecGene ");
        buf.append("     on p.c_ass_code = elecGene.c_ass_code ");
        buf.append(" where p.c_port_code in (select * from table(?)) ");
        return buf.toString();
    }

    /**
     * 根据查询条件查询
     * @param paraNameList 查询条件
     */
    public String getBizLogs(List<String> paraNameList) {
        // Builds a status list per function and item, with the trade date and updater attached.
        // The caller's ARRAY_ names are rewritten to FAST_ in place, as in getLogConditionSql.
        // Bind values follow the text: first those for paraNameList, then the start and end trade
        // dates for the second subquery.
        String sql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        StringBuffer tradeDateWhereBuf = new StringBuffer();

        try {
            List <String> tradeDateParaNames = new ArrayList<String> ();
            tradeDateParaNames.add("D_TRADE_START");
            tradeDateParaNames.add("D_TRADE_END");

            for (int i = 0; i < paraNameList.size(); i++) {    //ARRAY_ 修改为 FAST_
                if (paraNameList.get(i).startsWith("ARRAY_")) {
                    paraNameList.set(i,
                        paraNameList.get(i).replace("ARRAY_", "FAST_"));
                }
            }

            this.setWhereSql(valueFieldbuf, paraNameList);
            // The trade-date clause is built in its own buffer from the fixed names D_TRADE_START
            // and D_TRADE_END, so it applies only to subquery c.
            this.setWhereSql(tradeDateWhereBuf, tradeDateParaNames);

            buf.append(" SELECT b.C_FUN_CODE, ");
            buf.append(" b.C_ITEM_CODE, ");
            buf.append(" b.C_STATUS, ");
            buf.append(" b.C_UPDATE_TIME, ");
            buf.append(" c.D_TRADE, ");
            buf.append(" c.C_USER_NAME ");
            buf.append(" FROM (SELECT a.C_FUN_CODE, ");
            buf.append(" a.C_ITEM_CODE, ");
            // C_STATUS takes the worst result present: Fail, then Warn, then Success. A group with
            // none of these gets '', which Oracle treats as null.
            buf.append(" CASE ");
            buf.append(" WHEN SUM(DECODE(a.C_RESULT, 'Fail', 1, 0)) > 0 THEN ");
            buf.append(" 'Fail' ");
            buf.append(" WHEN SUM(DECODE(a.C_RESULT, 'Warn', 1, 0)) > 0 THEN ");
            buf.append(" 'Warn' ");
            buf.append(" WHEN SUM(DECODE(a.C_RESULT, 'Success', 1, 0)) > 0 THEN ");
            buf.append(" 'Success' ");
            buf.append(" ELSE ");
            buf.append(" '' ");
            buf.append(" END AS C_STATUS, ");
            buf.append(
                "MAX(TO_CHAR(a.D_UPDATE, 'yyyy-MM-dd') || ' ' || ");
            buf.append(" a.C_UPDATE_TIME) AS C_UPDATE_TIME ");
            buf.append(" FROM T_S_BIZ_LOG a ");
            if (valueFieldbuf.length() > 0) {
                buf.append(" WHERE ").append(valueFieldbuf);
            }
            buf.append(" GROUP BY C_FUN_CODE, C_ITEM_CODE) b ");
            // Subquery c lists the latest timestamp per function, item, updater and trade date
            // within the trade-date range. The join on equal timestamp text attaches D_TRADE and
            // the updater to b. Every c row with the same text joins, so a b row repeats when
            // several c groups share that timestamp.
            buf.append(" JOIN (SELECT a.C_UPDATE_BY, a.C_UPDATE_TIME, a.D_TRADE, a.C_UPDATE_BY C_USER_NAME ");
            buf.append(" FROM (SELECT C_UPDATE_BY, ");
            buf.append("MAX(TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || ");
            buf.append(" C_UPDATE_TIME) AS C_UPDATE_TIME, ");
            buf.append(" D_TRADE ");
            buf.append(" FROM T_S_BIZ_LOG A");
            if (tradeDateWhereBuf.length() > 0) {
                buf.append(" WHERE ").append(tradeDateWhereBuf);
            }
            buf.append(" GROUP BY C_FUN_CODE, C_ITEM_CODE, C_UPDATE_BY, D_TRADE) a ");
            buf.append(" ) c ");
            buf.append(" ON b.C_UPDATE_TIME = c.C_UPDATE_TIME ");
            sql = buf.toString();
        } catch (Exception e) {

        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return sql;
    }
    
    /**
     * @param flag 是否指定组合
     */
    public String queryRecentResult(Boolean flag, String funtext){
        // For one function code, keeps the rows ranked first per item code by latest update date
        // and then time. Item codes are limited to the port codes in R_D_CLR_PORT. Binds function
        // code, trade start and trade end, plus a port code when flag is true. RANK gives tied
        // rows the same rank, so two rows with identical date and time both survive.
        String sql = "";
        StringBuffer buf = new StringBuffer();
        
        try {
            buf.append(" SELECT * FROM ( SELECT  RANK() OVER (PARTITION BY C_ITEM_CODE ORDER BY D_UPDATE DESC, C_UPDATE_TIME DESC ) MY_RANK,");
            buf.append(" C_FUN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,C_UPDATE_BY, ");
            buf.append(" C_RESULT AS C_STATUS,TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME AS C_UPDATE_TIME FROM (");
            buf.append(" SELECT * FROM T_S_BIZ_LOG");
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
     * 按项目代码和附加信息取每组最近一条执行结果
     */
    public String queryRecentResultWithExtra(Boolean flag, String funtext){
        // Works like queryRecentResult but ranks per item code and C_EXTRA_INFO. funtext chooses
        // the source: T_S_BIZ_LOG_TIME for assetclear, T_S_BIZ_LOG_ACT for valuation, and
        // T_S_BIZ_LOG otherwise. Binds the same parameters in the same order.
        String sql = "";
        StringBuffer buf = new StringBuffer();
        
        try {
            buf.append(" SELECT * FROM ( SELECT  RANK() OVER (PARTITION BY C_ITEM_CODE,C_EXTRA_INFO ORDER BY D_UPDATE DESC, C_UPDATE_TIME DESC ) MY_RANK,");
            buf.append(" C_FUN_CODE,D_TRADE,C_PORT_CODE,C_ITEM_CODE,C_UPDATE_BY, ");
            buf.append(" C_RESULT AS C_STATUS,TO_CHAR(D_UPDATE, 'yyyy-MM-dd') || ' ' || C_UPDATE_TIME AS C_UPDATE_TIME,C_EXTRA_INFO FROM (");
            if("assetclear".equals(funtext)){
            	buf.append(" SELECT *FROM T_S_BIZ_LOG_TIME");
            }else if("valuation".equals(funtext)){
            	// The valuation branch lists its columns so that C_ITEM_CODE_P appears as
            	// C_ITEM_CODE to the outer ranking; the comment after SELECT is an Oracle index
            	// hint.
            	buf.append(" SELECT /*+INDEX(A IDX_S_BIZ_LOG_ACT1 )*/ ");
            	buf.append(" C_IDEN, C_FUN_CODE, C_IDF_CODE, D_TRADE, ");
            	buf.append(" C_PORT_CODE, C_ITEM_CODE_P AS C_ITEM_CODE, C_ITEM_NAME, C_RESULT, ");
            	buf.append(" D_UPDATE, C_UPDATE_BY, C_UPDATE_TIME,");
            	buf.append(" C_FUNRELA_ID, C_DISPATCH_ID, C_EXTRA_INFO ");
                buf.append(" FROM T_S_BIZ_LOG_ACT ");
            }else{
            	buf.append(" SELECT *FROM T_S_BIZ_LOG");
            }
            // This WHERE belongs to the innermost query, where alias A is the raw table, so the
            // valuation branch must name C_ITEM_CODE_P directly. The key is item code, an
            // underscore and the extra info; for example, item P1 with extra X matches an
            // R_D_CLR_PORT code of P1_X.
            if("valuation".equals(funtext)){
                buf.append(" A WHERE A.C_ITEM_CODE_P||'_'||A.C_EXTRA_INFO IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND A.C_FUN_CODE = ? AND A.D_TRADE >= ?");
            }else{
                buf.append(" A WHERE A.C_ITEM_CODE||'_'||A.C_EXTRA_INFO IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) AND A.C_FUN_CODE = ? AND A.D_TRADE >= ?");
            }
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
     * Adds one C_CODE to R_S_FAST_CODE per execution. deletePortRelaLogSql reads the codes in that
     * table, so the table must be filled before that delete runs.
     */
    public String insertPortToFastTempTable() {
        StringBuffer buf = new StringBuffer();
        buf.append("INSERT INTO R_S_FAST_CODE(C_CODE) VALUES(?)");
        return buf.toString();
    }
    
    /**
     * Binds function code, trade date and item code. The ports are every code currently in
     * R_S_FAST_CODE, with no C_TYPE filter.
     */
    public String deletePortRelaLogSql() {
        StringBuffer buf = new StringBuffer();
        buf.append(" DELETE FROM T_S_BIZ_LOG_TIME ");
        buf.append(" WHERE C_FUN_CODE = ? ");
        buf.append(" AND D_TRADE = ? ");
        buf.append(" AND C_PORT_CODE IN (SELECT C_CODE FROM R_S_FAST_CODE) ");
        buf.append(" AND C_ITEM_CODE = ? ");
        return buf.toString();
    }
    
    /**
     * The statement gives no column list, so the two values bind in the table's column order. Rows
     * that carry a C_TYPE are what the FAST_ filters in setWhereSql look up.
     */
    public String insertPortToFastTempTableAndType() {
        StringBuffer buf = new StringBuffer();
        buf.append("INSERT INTO R_S_FAST_CODE VALUES(?,?)");
        return buf.toString();
    }

    /**
     * 根据流程实例ID和任务实例ID 查询 
     * @param processInstId 流程实例ID
     * @param taskInstId 任务实例ID
     * @return 查询SQL
     */
    public String queryDetailByProcessInstIdAndTaskInstId(
        String processInstId, String taskInstId) {
        // Only whether taskInstId is present matters here. A non-empty value adds a second
        // placeholder, so the caller binds the process instance id and then, if that placeholder
        // was added, the task id. processInstId itself never enters the text.
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        try {
            buf.append("SELECT A.* FROM T_S_BIZ_LOG A");
            buf.append(" WHERE C_PROCESS_INST_ID = ? ");
            if (!StringUtil.IsNullOrEmpty(taskInstId)) {
                buf.append(" AND C_TASK_INST_ID = ? ");
            }
            buf.append(" ORDER BY A.D_UPDATE,A.C_UPDATE_TIME,");
            buf.append(" A.C_ITEM_CODE,A.C_IDF_CODE");
            retSql = buf.toString();
        } catch (Exception e) {

        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }
    
    /**
     * 获取自动执行日志
     */
    public String queryDetailByRecodeFromOracle(BEN_RECORD recodePojo) {
        // Binds the process instance id and task instance id. After those come function code, item
        // code and trade date, in that order, each added only when the record holds a value: a
        // non-empty string, or a non-null date.
        String retSql = "";
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        try {
            buf.append("SELECT A.* FROM T_S_BIZ_LOG A");
            buf.append(" WHERE C_PROCESS_INST_ID = ? ");
            buf.append(" AND C_TASK_INST_ID = ? ");
            if (!StringUtil.IsNullOrEmpty(recodePojo.getC_Fun_Code())) {
                buf.append(" AND C_Fun_Code = ? ");
            }
            if (!StringUtil.IsNullOrEmpty(recodePojo.getC_Item_Code())) {
                buf.append(" AND C_Item_Code = ? ");
            }
            if(recodePojo.getD_Trade()!=null) {
                buf.append(" AND D_TRADE = ? ");
            }
            buf.append(" ORDER BY A.D_UPDATE,A.C_UPDATE_TIME,");
            buf.append(" A.C_ITEM_CODE,A.C_IDF_CODE");
            retSql = buf.toString();
        } catch (Exception e) {

        } finally {
            StringUtil.clearStringBuffer(buf);
            StringUtil.clearStringBuffer(valueFieldbuf);
        }
        return retSql;
    }
}
