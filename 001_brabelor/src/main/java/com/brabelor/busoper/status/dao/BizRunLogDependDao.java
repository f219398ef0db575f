/*
 * Reads business run-log and Gantt-chart data, taking its SQL from a BizRunLogDependSqlBuilder and
 * mapping each result row into a list or map. The four log queries follow one pattern on a single
 * connection: turn autocommit off, batch-insert the caller's codes into R_D_CLR_PORT with
 * insertTempItemCode, and run the builder's SQL with a function code, a date range and an optional
 * port code. They then turn rows into BEN_RECORD objects and commit. The Gantt and plan-code
 * queries run one statement without a transaction. Failures come back as ServiceException from the
 * log and plan-code methods, and as DataAccessException from the Gantt methods.
 */
package com.brabelor.busoper.status.dao;

import com.brabelor.busoper.status.pojo.GanttPojo;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * BizRunLogDependDao 依赖业务操作日志用Dao
 *
 *
 */
public class BizRunLogDependDao extends GeneralDao
{
    /**
     * sql构建类对象
     */
    private BizRunLogDependSqlBuilder sqlbuilder;

    /**
     * @param pool 连接池
     * @param sqlBuilder sql构建类
     */
    public BizRunLogDependDao(DbPool pool, SQLBuilder sqlBuilder)
    {
        super(pool, sqlBuilder);
        // The builder passed in must be a BizRunLogDependSqlBuilder, because every query below
        // calls its specific methods; any other SQLBuilder makes this cast throw
        // ClassCastException while the DAO is being built.
        this.sqlbuilder = (BizRunLogDependSqlBuilder) sqlBuilder;
    }


    /**
     * 
     * @MethodName: getAllPlanCodeByViewUser<br>
     * @Description:按一级页面访问权限取得的所有组合<br>
     * @param c_view_user 系统用户名
     * @return 一级页面访问权限的组合一览
     */
    public List<String> getAllPlanCodeByViewUser(String c_view_user)
    {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pst = null;
        String sql = "";
        List<String> planCodeList = new ArrayList<String>();
        try
        {
            conn = this.loadNewConnection();

            // The builder's SQL is expected to hold exactly one placeholder, which is filled with
            // the user name on the next lines.
            sql = sqlbuilder.getAllPlanCodeByViewUser();

            pst = conn.prepareStatement(sql);

            pst.setString(1, c_view_user);

            rs = pst.executeQuery();

            // Codes are added in the order the query returns them and duplicates are kept; no
            // matching rows gives an empty list, not null.
            while (rs.next())
            {
                planCodeList.add(rs.getString("c_plan_code"));
            }

            return planCodeList;

        } catch (Exception ex)
        {
            // Any failure, including SQLException or a null connection, is wrapped in
            // ServiceException; the finally block still closes the result set and statement and
            // releases the connection, both here and after a normal return.
            throw new ServiceException(ex);
        }

        finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pst);
            this.releaseConnection(conn);
        }
    }

    /**
     * 插入数据到临时表中
     * @param conn JDBC连接
     * @param codeList 组合编号一览
     * @throws SQLException 异常情報
     */
    public void insertTempItemCode(Connection conn, List<String> codeList) throws SQLException
    {
        // One row with a single C_PORT_CODE column is queued per code, so the caller's later query
        // can filter on this table through the same connection.
        String sql = "INSERT INTO R_D_CLR_PORT (C_PORT_CODE) VALUES (?)";
        PreparedStatement pst = null;
        try
        {
            pst = conn.prepareStatement(sql);

            // An empty list queues nothing and sends an empty batch; duplicate codes are inserted
            // once per occurrence.
            for (int i = 0; i < codeList.size(); i++)
            {
                pst.setString(1, codeList.get(i));
                pst.addBatch();
            }

            // All queued rows go to the database in one executeBatch call. Only the statement is
            // closed in finally, because the caller owns the connection and keeps using it.
            pst.executeBatch();
            pst.clearBatch();
        } catch (SQLException e)
        {
            // A failed batch is logged and rethrown, so the caller does not run its query against
            // a partial temp table. Only SQLException is caught here, so a null codeList throws
            // NullPointerException to the caller.
            this.logger.log("插入临时表[R_D_CLR_PORT]中数据失败", e);
            throw e;
        }

        finally
        {
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * 
     * @param funCode 功能代码
     * @param startTrade 开始日期
     * @param endTrade 结束日期
     * @param portCode 组合代码
     * @param flag 功能选择标识
     * @param itemCodes 组合列表
     * @return 查询结果一览
     */
    public Map<String, BEN_RECORD> qyeryLatestActLog(String funCode, String startTrade, String endTrade, String portCode, boolean flag,
            List<String> itemCodes)
    {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        String sql = "";
        Map<String, BEN_RECORD> recordMap = new HashMap<String, BEN_RECORD>();
        try
        {
            conn = this.loadNewConnection();
            // Autocommit is switched off before the temp insert so that the inserted codes and the
            // following query run in one transaction on this connection.
            conn.setAutoCommit(false);
            // 插入数据到临时表中
            this.insertTempItemCode(conn, itemCodes);

            // The number of placeholders depends on flag: parameters 1 to 3 (function code, start
            // date, end date) are always bound, and the fourth, the port code, only when flag is
            // true.
            sql = sqlbuilder.queryLatestActLog(flag);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, funCode);
            pstmt.setDate(2, YssFun.toSqlDate(startTrade));
            pstmt.setDate(3, YssFun.toSqlDate(endTrade));
            // When flag is false, portCode is ignored entirely, so a null portCode is harmless in
            // that case.
            if (flag)
            {
                pstmt.setString(4, portCode);
            }
            rs = pstmt.executeQuery();
            while (rs.next())
            {
                BEN_RECORD record = new BEN_RECORD();
                record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
                record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
                // valueOf needs C_STATUS to match a DoingType constant name exactly; an unknown
                // value throws IllegalArgumentException and a null one throws
                // NullPointerException, and both end up as ServiceException.
                record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
                record.setC_User_Code(rs.getString("C_UPDATE_BY"));
                record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
                record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
                // Rows are keyed by item code alone, so when the query returns two rows for the
                // same code, for example P001 twice, only the later row is kept.
                recordMap.put(rs.getString("C_ITEM_CODE"), record);
            }
            // The commit ends the transaction that holds both the temp-table insert and the query.
            conn.commit();
            conn.setAutoCommit(true);
            return recordMap;

        } catch (Exception ex)
        {
            throw new ServiceException(ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取清算日志
     * @param funCode 功能
     * @param startTrade 开始日
     * @param endTrade 结束日
     * @param portCode 组合
     * @param flag 标记
     * @param itemCodes 组合编号
     * @return 清算日志
     */
    public Map<String, BEN_RECORD> qyeryLatestClearLog(String funCode, String startTrade, String endTrade, String portCode, boolean flag,
            List<String> itemCodes)
    {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        String sql = "";
        Map<String, BEN_RECORD> recordMap = new HashMap<String, BEN_RECORD>();
        try
        {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // 插入数据到临时表中
            this.insertTempItemCode(conn, itemCodes);

            // Same flow and binding as qyeryLatestActLog; only the SQL differs, taken here from
            // the builder's clear-log variant.
            sql = sqlbuilder.qyeryLatestClearLog(flag);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, funCode);
            pstmt.setDate(2, YssFun.toSqlDate(startTrade));
            pstmt.setDate(3, YssFun.toSqlDate(endTrade));
            if (flag)
            {
                pstmt.setString(4, portCode);
            }
            rs = pstmt.executeQuery();
            while (rs.next())
            {
                BEN_RECORD record = new BEN_RECORD();
                record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
                record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
                record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
                record.setC_User_Code(rs.getString("C_UPDATE_BY"));
                record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
                record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
                // As in the action-log query, a later row with the same item code replaces the
                // earlier one in the map.
                recordMap.put(rs.getString("C_ITEM_CODE"), record);
            }
            conn.commit();
            conn.setAutoCommit(true);
            return recordMap;

        } catch (Exception ex)
        {
            throw new ServiceException(ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取清算结果列表
     * @param funCode 功能代码
     * @param startTrade 交易开始日
     * @param endTrade 交易结束日
     * @param portCode 组合代码
     * @param flag 标志
     * @param itemCodes 组合编码
     * @return 结果列表
     */
    public HashMap<String, String> queryClearRecentResultWithExtra(String funCode, String startTrade, String endTrade, String portCode, boolean flag,
            List<String> itemCodes)
    {
        HashMap<String, BEN_RECORD> recordMap = new HashMap<String, BEN_RECORD>();
        HashMap<String, String> lstRes = new HashMap<String, String>();
        BEN_RECORD record = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        // bTrans records whether a transaction is open. It is false before autocommit is turned
        // off, true from then until the commit, and false again afterwards. endTransFinal receives
        // it in finally, so that method can tell whether the commit was reached.
        boolean bTrans = false;
        try
        {
            conn = this.loadNewConnection();
            // bTrans is still false here, so this call switches autocommit off; the flag is set
            // true right after.
            conn.setAutoCommit(bTrans);
            bTrans = true;

            // 插入数据到临时表中
            this.insertTempItemCode(conn, itemCodes);

            sql = sqlbuilder.queryClearRecentResultWithExtra(flag);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, funCode);
            pstmt.setDate(2, YssFun.toSqlDate(startTrade));
            pstmt.setDate(3, YssFun.toSqlDate(endTrade));
            if (flag)
            {
                pstmt.setString(4, portCode);
            }
            rs = pstmt.executeQuery();
            while (rs.next())
            {
                record = new BEN_RECORD();
                record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
                record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
                record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
                record.setC_User_Code(rs.getString("C_UPDATE_BY"));
                record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
                record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
                // The key joins item code and C_EXTRA_INFO with an underscore: item P001 with
                // extra info A gives P001_A, and a null extra info gives P001_null through Java
                // string concatenation. Rows sharing both values overwrite each other.
                recordMap.put(rs.getString("C_ITEM_CODE") + "_" + rs.getString("C_EXTRA_INFO"), record);
            }
            // A second pass turns each surviving record into its string form with buildAttrToStr,
            // so duplicate keys are already collapsed before any conversion.
            for (Map.Entry<String, BEN_RECORD> kv : recordMap.entrySet())
            {
                lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
            }
            conn.commit();
            // bTrans is true at this point, so this call turns autocommit back on before the flag
            // is cleared.
            conn.setAutoCommit(bTrans);
            bTrans = false;
            return lstRes;

        } catch (Exception ex)
        {
            throw new ServiceException(ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            // endTransFinal runs before the connection is released and gets bTrans, which is still
            // true only when an exception happened between turning autocommit off and the commit.
            this.endTransFinal(conn, bTrans);
            this.releaseConnection(conn);
        }
    }

    /**
     * 获取业务操作结果列表
     * @param funCode 功能代码
     * @param startTrade 交易开始日
     * @param endTrade 交易结束日
     * @param portCode 组合代码
     * @param flag 标志
     * @param itemCodes 组合编码
     * @return 结果列表
     */
    public HashMap<String, String> queryActRecentResultWithExtra(String funCode, String startTrade, String endTrade, String portCode, boolean flag,
            List<String> itemCodes)
    {
        HashMap<String, BEN_RECORD> recordMap = new HashMap<String, BEN_RECORD>();
        HashMap<String, String> lstRes = new HashMap<String, String>();
        BEN_RECORD record = null;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        boolean bTrans = false;
        try
        {
            conn = this.loadNewConnection();
            conn.setAutoCommit(bTrans);
            bTrans = true;

            // 插入数据到临时表中
            this.insertTempItemCode(conn, itemCodes);

            // Same steps as queryClearRecentResultWithExtra, including the item_extra key and
            // bTrans handling; only the builder method that supplies the SQL differs.
            sql = sqlbuilder.queryActRecentResultWithExtra(flag);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, funCode);
            pstmt.setDate(2, YssFun.toSqlDate(startTrade));
            pstmt.setDate(3, YssFun.toSqlDate(endTrade));
            if (flag)
            {
                pstmt.setString(4, portCode);
            }
            rs = pstmt.executeQuery();
            while (rs.next())
            {
                record = new BEN_RECORD();
                record.setC_Fun_Code(rs.getString("C_FUN_CODE"));
                record.setC_Item_Code(rs.getString("C_ITEM_CODE"));
                record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(rs.getString("C_STATUS")));
                record.setC_User_Code(rs.getString("C_UPDATE_BY"));
                record.setC_End_Time(rs.getString("C_UPDATE_TIME"));
                record.setD_Trade(YssFun.toDate(rs.getString("D_TRADE")));
                // Same composite key as the clear variant, so one string is kept per item code and
                // extra-info pair.
                recordMap.put(rs.getString("C_ITEM_CODE") + "_" + rs.getString("C_EXTRA_INFO"), record);
            }
            for (Map.Entry<String, BEN_RECORD> kv : recordMap.entrySet())
            {
                lstRes.put(kv.getKey(), kv.getValue().buildAttrToStr());
            }
            conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;
            return lstRes;

        } catch (Exception ex)
        {
            throw new ServiceException(ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.endTransFinal(conn, bTrans);
            this.releaseConnection(conn);
        }
    }

    /**
     * 取得所有组合的信息返回
     *
     * @param dateStr
     *            日期
     * @param portCodes
     *            组合编号
     * @return List<GanttPojo> 全组合的集合
     */
    public List<GanttPojo> getAllGanttPojos(String dateStr, String portCodes)
    {

        List<GanttPojo> list = new ArrayList<GanttPojo>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try
        {
            conn = this.loadNewConnection();
            sql = sqlbuilder.getGanttSql();
            pstmt = conn.prepareStatement(sql);
            // The port codes string is turned by OraDbTool into a SQL array bound as the single
            // parameter, so the Gantt SQL takes the whole port list through one placeholder.
            pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
            this.logger.debug(sql);
            rs = pstmt.executeQuery();

            while (rs.next())
            {
                GanttPojo pojo = new GanttPojo();
                pojo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                pojo.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
                pojo.setC_Ass_Code(rs.getString("C_ASS_CODE"));
                // dateStr plays no part in the query; it is only copied onto each pojo, so every
                // pojo in the result carries the same business date.
                pojo.setBiz_Date(dateStr);
                list.add(pojo);
            }

            return list;
        } catch (Exception ex)
        {
            // Unlike the log queries, failures here become DataAccessException, with the cause's
            // message appended to the text.
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     *
     * @MethodName: getGanttEConfirmResMap<br>
     * @Description: 获取甘特图的电子确认成功ResultMap<br>
     * @return ResultMap
     */
    public Map<String, String> getGanttEConfirmResMap(String dateStr, String portCodes)
    {

        Map<String, String> resultMap = new HashMap<String, String>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try
        {
            conn = this.loadNewConnection();
            // 按业务日期和组合编号查询电子确认结果C_EXECUTE
            sql = sqlbuilder.getGanttEConfirmResultSql();
            pstmt = conn.prepareStatement(sql);
            // The date is bound as a plain string, not turned into a SQL date with
            // YssFun.toSqlDate as in the log queries; the port array goes into the second
            // placeholder.
            pstmt.setString(1, dateStr);
            pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(portCodes, conn));
            this.logger.debug(sql);
            rs = pstmt.executeQuery();

            while (rs.next())
            {
                String portCode = rs.getString("C_PORT_CODE");
                String result = rs.getString("C_EXECUTE");
                // The map is keyed by port code, so if the query returns several rows for one
                // port, the last one read wins.
                resultMap.put(portCode, result);
            }

            return resultMap;
        } catch (Exception ex)
        {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     *
     * @MethodName: getGanttEleGenResMap<br>
     * @Description: 获取甘特图的电子发票生成成功ResultMap<br>
     * @return ResultMap
     */
    public Map<String, String> getGanttEleGenResMap(String dateStr)
    {

        Map<String, String> resultMap = new HashMap<String, String>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try
        {
            conn = this.loadNewConnection();

            // 查询电子发票成功的最新一条记录C_ASS_CODE C_STATE
            sql = sqlbuilder.getGanttElecGeneResultSql();
            pstmt = conn.prepareStatement(sql);
            // Only the business date is bound; this query takes no port list, unlike the other two
            // Gantt queries.
            pstmt.setString(1, dateStr);
            this.logger.debug(sql);
            rs = pstmt.executeQuery();

            while (rs.next())
            {
                String cAssCode = rs.getString("C_ASS_CODE");
                String result = rs.getString("C_STATE");
                // Results are keyed by C_ASS_CODE rather than port code, and a later row with the
                // same code overwrites the earlier one.
                resultMap.put(cAssCode, result);
            }

            return resultMap;
        } catch (Exception ex)
        {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally
        {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }



}
