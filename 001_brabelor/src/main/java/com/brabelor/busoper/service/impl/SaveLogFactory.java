/*
 * Buffers business-log objects in a bounded queue and writes them to the database in the
 * background. Callers hand logs to `offer` on the instance from `getInstance`. Creating that
 * instance starts one consumer thread. The consumer drains the queue, groups logs by record count
 * and passes each group to the shared static executor. There, for each log, old rows matching its
 * function, identifier, trade date, user, ports and items are deleted, and then all new records
 * are inserted in one transaction per group.
 */
package com.brabelor.busoper.service.impl;

import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.executor.LifecycleException;
import com.brabelor.framework.executor.StandardThreadExecutor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 说明：业务日志保存队列
 *
 * */
public class SaveLogFactory {

    private static Logger logger = LogManager.getLogger(SaveLogFactory.class);

    /**
     * 唯一实例
     */
    public static volatile SaveLogFactory instance = null;

    /**
     * 日志队列
     */
    private BlockingQueue<LogPojo> logQueue = new LinkedBlockingQueue<LogPojo>(10000);

    /**
     * 日志记录线程数
     */
    public static int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2;

    /**
     * 执行日志删除和保存的线程池
     */
    public static StandardThreadExecutor EXECUTOR;

    /**
     * 初始化线程池
     */
    static {
        // The static block always replaces the processor-based default above: it reads the thread
        // count from the runtime properties with "5" as default, and falls back to 5 if the value
        // does not parse.
        PropertiesUtil propertiesUtil = new PropertiesUtil();
        Properties properties = propertiesUtil.getRuntimeProperties();
        try {
            THREAD_COUNT = Integer.valueOf(properties.getProperty(
                    "com.brabelor.busoper.service.impl.SaveLogFactory.threadcount", "5"));
        } catch (Exception e) {
            THREAD_COUNT = 5;
        } finally {
            int initSize = Math.min(0, THREAD_COUNT);
            // The pool's maximum is never below 5: a configured 3 gives 5 threads, while 8 gives
            // 8.
            int maxSize = Math.max(5, THREAD_COUNT);

            EXECUTOR = new StandardThreadExecutor();
            EXECUTOR.setMaxThreads(maxSize);
            EXECUTOR.setMinSpareThreads(initSize);
            EXECUTOR.setNamePrefix("SaveLogFactory_Executor_Thread");
            try {
                // A start failure is only logged, so `EXECUTOR` stays assigned, and later
                // `execute` calls depend on how the executor behaves when not started.
                EXECUTOR.start();
            } catch (LifecycleException e) {
                logger.error("线程池启动失败", e);
            }
        }
    }

    /**
     * 插入线程
     *
     */
    private class InsertThread extends Thread {

        @Override
        public void run() {
            // Inside `run`, `currentThread` is this consumer, so the name applies to the single
            // background thread.
            Thread.currentThread().setName("SaveLogThread");
            while (true) {
                try {
                    // 待插入的日志集合
                    List<LogPojo> logs = new ArrayList<>();
                    // `take` blocks until at least one log is queued, so the outer loop idles
                    // without spinning when nothing is logged.
                    LogPojo pojo = logQueue.take();
                    logs.add(pojo);
                    // Each pass moves up to 1000 more entries into `logs`, which already holds the
                    // log taken above, then saves and clears them; this repeats until the queue is
                    // seen empty.
                    while (!logQueue.isEmpty()) {
                        logQueue.drainTo(logs, 1000);
                        this.batchSaveLog(logs);
                        logs.clear();
                    }
                    // This is reached with a non-empty list only when the queue was already empty
                    // right after `take`, leaving just the single taken log to save.
                    if (logs.size() > 0) {
                        this.batchSaveLog(logs);
                        logs.clear();
                    }
                } catch (Exception e) {
                    // Catching every exception, including an interrupt from `take`, keeps the
                    // consumer looping, so one bad batch does not stop later logging.
                    logger.log("插入业务日志失败", e);
                }
            }
        }

        /**
         * 批量删除和保存日志
         *
         * @param logs
         */
        private void batchSaveLog(List<LogPojo> logs) {

            List<LogPojo> batchLogs = new ArrayList<LogPojo>();
            int benRecordCount = 0;
            int iBatchInsertOnceCount = 1000;

            // Logs are grouped until their combined record count reaches 1000. For example, logs
            // holding 600 and 500 records go out together as one group of 1100, and counting
            // restarts at zero.
            for (int i = 0; i < logs.size(); i++) {
                benRecordCount += logs.get(i).getRecordList().size();
                batchLogs.add(logs.get(i));
                if (benRecordCount >= iBatchInsertOnceCount) {
                    // 开启线程池去执行代码
                    this.batchSaveLogAsyn(batchLogs);
                    batchLogs = new ArrayList<LogPojo>();
                    benRecordCount = 0;
                }
            }

            // A trailing group is sent only if it holds records, so trailing logs with empty
            // record lists are not dispatched.
            if (benRecordCount > 0) {
                // 开启线程池去执行代码
                this.batchSaveLogAsyn(batchLogs);
                batchLogs = null;
                benRecordCount = 0;
            }
        }

        /**
         * 在线程池中异步保存日志
         *
         * @param logs
         */
        private void batchSaveLogAsyn(final List<LogPojo> logs) {
            // Each group runs on a pool thread with its own connection and transaction, so groups
            // may be saved concurrently and out of queue order; failures are only logged.
            SaveLogFactory.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        batchSaveLogSync(logs);
                    } catch (Exception e) {
                        SaveLogFactory.logger.error("保存日志失败.", e);
                    }
                }
            });
        }

        /**
         * 批量删除和保存日志
         *
         * @param logs
         */
        private void batchSaveLogSync(List<LogPojo> logs) {

            List<BasePojo> benList = new ArrayList<BasePojo>();
            Connection conn = null;
            PreparedStatement pst = null;
            boolean bTrans = false;

            try {
                // Connections come from the pool registered under the operation-log service name,
                // and auto-commit is turned off so the deletes and inserts below commit or end
                // together.
                conn = DbPoolFactory.getInstance().getPool(
                        YssConstant.DBSERVICE_OPERLOG_NAME).getConnection();
                conn.setAutoCommit(bTrans);
                OraDbTool tool = OraDbTool.newInstance();
                // `bTrans` becomes true only after auto-commit is off, so the finally block is
                // told a transaction is open only once one really is.
                bTrans = true;

                int count = 1;

                for (LogPojo logPojo : logs) {
                    boolean isFail = false;
                    boolean needSpacePort = false;
                    StringBuffer itemCodes = new StringBuffer("");
                    StringBuffer itemNames = new StringBuffer("");
                    Date dTrade = null;
                    int recordeCount = 0;
                    // A missing identifier or relation id becomes a single space, and that value
                    // is used both on every record and as a delete key.
                    String idfCode = logPojo.getIdfCode() == null ? " " : logPojo.getIdfCode();
                    String funRelaId = StringUtil.IsNullOrEmpty(logPojo.getFunRelaId()) ? " " : logPojo.getFunRelaId();
                    for (BEN_RECORD ben : logPojo.getRecordList()) {
                        if (ben.getC_Doing_Type() == BEN_RECORD.DoingType.Fail && !isFail) {
                            isFail = true;
                        }
                        dTrade = ben.getD_Trade();
                        if (ben.getC_Item_Code() == null) {
                            ben.setC_Item_Code("");
                        }
                        if (ben.getC_Item_Name() == null) {
                            ben.setC_Item_Name("");
                        }
                        // Prefixing a comma and searching for ",code," matches whole entries only.
                        // Codes A, B, A give "A,B,", and code A is not mistaken for a part of
                        // "AB,".
                        if (ben.getC_Item_Code().length() > 0 && ("," + itemCodes).indexOf("," + ben.getC_Item_Code() + ",") == -1) {
                            itemCodes.append(ben.getC_Item_Code() + ",");
                        }
                        if (ben.getC_Item_Name().length() > 0 && ("," + itemNames).indexOf("," + ben.getC_Item_Name() + ",") == -1) {
                            itemNames.append(ben.getC_Item_Name() + ",");
                        }
                        // Unless the log comes from an automatic plan run, each record takes the
                        // log's function code.
                        if (!logPojo.getbPlanAutoExecute()) {
                            ben.setC_Fun_Code(logPojo.getFunCode());
                        }

                        // A blank port becomes a space, and `needSpacePort` records this so the
                        // delete step can also match rows stored with that blank port.
                        if (StringUtil.IsNullOrEmpty(ben.getC_Port_Code())) {
                            ben.setC_Port_Code(" ");
                            needSpacePort = true;
                        }
                        ben.setC_Idf_Code("".equalsIgnoreCase(idfCode) ? " " : idfCode);
                        ben.setC_FunRela_Id("".equalsIgnoreCase(funRelaId) ? " " : funRelaId);
                        // An empty item name falls back to the item code, and an empty user code
                        // falls back to the log's user.
                        ben.setC_Item_Name("".equalsIgnoreCase(ben.getC_Item_Name()) ? ben.getC_Item_Code() : ben.getC_Item_Name());
                        ben.setC_User_Code(StringUtil.IsNullOrEmpty(ben.getC_User_Code()) ? logPojo.getUserCode() : ben.getC_User_Code());

                        recordeCount++;
                        benList.add(ben);
                        ben = null;
                    }
                    // The log's record list is emptied and nulled once its records are copied into
                    // `benList`, so a `LogPojo` cannot be saved a second time.
                    logPojo.getRecordList().clear();
                    logPojo.setRecordList(null);

                    if (recordeCount > 0) {
                        // Large logs, meaning more than 100 records with an item list of at least
                        // 2000 characters, use the batched delete that takes array parameters.
                        // Smaller ones use the temporary port-table delete, which runs at once.
                        if (recordeCount > 100 && (itemCodes.length() >= 2000 || itemNames.length() >= 2000)) {
                            // One delete statement is prepared, on first use, for all logs in the
                            // task. Parameters are overwritten before each addBatch.
                            if (pst == null) {
                                pst = conn.prepareStatement(this.batchDelSql());
                            }
                            String funCode = logPojo.getFunCode();
                            pst.setString(1, funCode);
                            pst.setString(2, "".equalsIgnoreCase(idfCode) ? " " : idfCode);
                            pst.setDate(3, DbFun.sqlDate(dTrade));
                            pst.setString(4, logPojo.getUserCode());

                            String portCodes = logPojo.getPortCodes();

                            // For system init and asset clear, the port filter is a single space
                            // instead of the log's ports.
                            if (funCode.equalsIgnoreCase("sysInit") || funCode.equalsIgnoreCase("assetclear")) {
                                pst.setArray(5, OraDbTool.newInstance().sqlOverLongCondition(" ".split(","), conn));
                            } else {
                                pst.setArray(5, tool.sqlOverLongCondition(("".equalsIgnoreCase(portCodes) ?
                                        " " : portCodes).split(","), conn));
                            }

                            // For data import, the direct item-code list is blank and matching
                            // goes through parameters 7 and 8, meaning code and name must both be
                            // in the lists. Other functions match on codes alone through parameter
                            // 6.
                            if ("dataImportImpl".equalsIgnoreCase(funCode)) {
                                pst.setArray(6, OraDbTool.newInstance().sqlOverLongCondition(" ".split(","), conn));
                                pst.setArray(7, tool.sqlOverLongCondition((itemCodes == null ? " " : itemCodes.toString()).split(","), conn));
                                pst.setArray(8, tool.sqlOverLongCondition((itemNames == null ? " " : itemNames.toString()).split(","), conn));
                            } else {
                                pst.setArray(6, tool.sqlOverLongCondition((itemCodes == null ? " " : itemCodes.toString()).split(","), conn));
                                pst.setArray(7, tool.sqlOverLongCondition(" ".split(","), conn));
                                pst.setArray(8, tool.sqlOverLongCondition(" ".split(","), conn));
                            }
                            pst.setString(9, funRelaId);
                            pst.addBatch();
                            if (count % 1000 == 0) {
                                pst.executeBatch();
                                pst.clearBatch();
                            }
                        } else {
                            doTempPortCodeTable(conn, logPojo, needSpacePort, itemCodes, itemNames, dTrade, idfCode, funRelaId);
                        }
                    }
                }

                // Any deletes still queued on the shared statement run before the inserts, so old
                // rows are removed before new rows arrive in the same transaction.
                if (pst != null) {
                    pst.executeBatch();
                    pst.clearBatch();
                }

                // New records for every log in the group are inserted through the run-log service
                // on this same connection, then committed together with the deletes.
                IBizRunLogService bizRunlogService = YssServiceFactory.getInstance().createService(IBizRunLogService.class);
                bizRunlogService.insert(benList, conn);
                conn.commit();
                // After commit, `bTrans` is still true here, so this restores auto-commit before
                // the connection goes back to the pool.
                conn.setAutoCommit(bTrans);
                bTrans = false;
            } catch (Exception ex) {
                SaveLogFactory.logger.log("删除失败", ex);
            } finally {
                DbFun.closeStatementFinal(pst);
                // `bTrans` is still true whenever commit was not reached, which lets
                // `endTransFinal` treat the transaction as unfinished.
                DbFun.endTransFinal(conn, bTrans);
                DbFun.releaseConnection(conn);
                benList.clear();
                benList = null;
            }
        }

        /**
         * 借助组合代码临时表删除旧日志
         */
        private void doTempPortCodeTable(Connection conn, LogPojo logPojo, boolean needSpacePort, StringBuffer itemCodes, StringBuffer itemNames, Date dTrade, String idfCode, String funRelaId) {
            PreparedStatement pst = null;
            try {
                String funCode = logPojo.getFunCode();

                // 单引号转义后拼入SQL字面量
                String itemCodeStr = "";
                String namedItemCodeStr = "";
                String itemNameStr = "";
                // Item lists become quoted SQL literals: single quotes are doubled and each comma
                // becomes "','", so "A,B," turns into 'A','B',''. The list left unused gets the
                // literal ' '.
                if ("dataImportImpl".equalsIgnoreCase(funCode)) {
                    itemCodeStr = "' '";
                    namedItemCodeStr = "'" + (itemCodes == null ? " " : itemCodes.toString()).replace("'", "''").replace(",", "','") + "'";
                    itemNameStr = "'" + (itemNames == null ? " " : itemNames.toString()).replace("'", "''").replace(",", "','") + "'";
                } else {
                    itemCodeStr = "'" + (itemCodes == null ? " " : itemCodes.toString()).replace("'", "''").replace(",", "','") + "'";
                    namedItemCodeStr = "' '";
                    itemNameStr = "' '";
                }

                String sql = this.buildDelSql(itemCodeStr, namedItemCodeStr, itemNameStr);

                String portCodes = logPojo.getPortCodes();

                // System init and asset clear delete only space-port rows. Otherwise the log's
                // ports are used, with ", " added when some record had a blank port.
                if (funCode.equalsIgnoreCase("sysInit") || funCode.equalsIgnoreCase("assetclear")) {
                    this.insertTempPortCodeTable(conn, " ");
                } else {
                    if (needSpacePort) {
                        portCodes = portCodes + ", ";
                    }
                    this.insertTempPortCodeTable(conn, "".equalsIgnoreCase(portCodes) ? " " : portCodes);
                }

                // The temporary port table must be filled before this delete, which reads it
                // through a subquery, and emptied afterwards so the next log starts from an empty
                // table.
                pst = conn.prepareStatement(sql);
                pst.setString(1, logPojo.getFunCode());
                pst.setString(2, "".equalsIgnoreCase(idfCode) ? " " : idfCode);
                pst.setDate(3, DbFun.sqlDate(dTrade));
                pst.setString(4, logPojo.getUserCode());
                pst.setString(5, funRelaId);
                pst.executeUpdate();
                this.deleteTempPortCodeTable(conn);
            } catch (Exception e) {
                SaveLogFactory.logger.log("删除失败:" + e.getMessage(), e);
                // Rethrowing makes `batchSaveLogSync` stop handling the group and skip the commit.
                throw new RuntimeException(e);
            } finally {
                DbFun.closeStatementFinal(pst);
            }
        }

        /**
         * 删除数据SQL
         */
        public String batchDelSql() {
            // There are nine parameters: function, identifier, trade date, user, then four
            // collection parameters read with table(?) for ports, direct item codes, paired codes
            // and names, and finally the relation id.
            StringBuffer buf = new StringBuffer();
            buf.append("DELETE FROM T_S_BIZ_LOG ");
            buf.append(" WHERE C_FUN_CODE = ? ");
            buf.append(" AND C_IDF_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_UPDATE_BY = ? ");
            buf.append(" AND C_PORT_CODE IN (SELECT * FROM table(?)) ");
            buf.append(" AND ( C_ITEM_CODE IN (SELECT * FROM table(?)) OR ");
            buf.append(" ( C_ITEM_CODE IN (SELECT * FROM table(?))");
            buf.append(" AND C_ITEM_NAME IN (SELECT * FROM table(?)))) ");
            buf.append(" AND C_FUNRELA_ID = ? ");
            return buf.toString();
        }

        /**
         * 删除数据SQL
         */
        public String buildDelSql(String itemCodes, String namedItemCodes, String itemName) {
            // The port filter reads the temporary table, and the three item lists are placed into
            // the text as prepared literals, leaving five bind parameters.
            StringBuffer buf = new StringBuffer();
            buf.append("DELETE FROM T_S_BIZ_LOG ");
            buf.append(" WHERE C_FUN_CODE = ? ");
            buf.append(" AND C_IDF_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_UPDATE_BY = ? ");
            buf.append(" AND C_PORT_CODE IN (Select c_port_code from R_D_CLR_PORT) ");
            buf.append(" AND ( C_ITEM_CODE IN (" + itemCodes + ") OR ");
            buf.append(" ( C_ITEM_CODE IN (" + namedItemCodes + ") ");
            buf.append(" AND C_ITEM_NAME IN (" + itemName + "))) ");
            buf.append(" AND C_FUNRELA_ID = ? ");
            return buf.toString();
        }

        public void insertTempPortCodeTable(Connection conn, String portCodes) throws SQLException {
            PreparedStatement pst = null;
            // Port codes are split on either a comma or a vertical bar, so "P1|P2,P3" gives three
            // rows, and empty pieces are skipped.
            String[] codes = portCodes.split(",|[|]");
            String sql = "INSERT INTO R_D_CLR_PORT (C_PORT_CODE) VALUES (?)";
            try {
                pst = conn.prepareStatement(sql);
                for (int i = 0; i < codes.length; i++) {
                    if (!StringUtil.IsNullOrEmpty(codes[i])) {
                        pst.setString(1, codes[i]);
                        pst.addBatch();
                    }
                }
                pst.executeBatch();
            } finally {
                DbFun.closeStatementFinal(pst);
            }
        }

        public void deleteTempPortCodeTable(Connection conn) throws SQLException {
            PreparedStatement pst = null;
            // Every row of the temporary table is removed, not just those inserted for the current
            // log.
            String sql = "DELETE FROM R_D_CLR_PORT ";
            try {
                pst = conn.prepareStatement(sql);
                pst.executeUpdate();
            } finally {
                DbFun.closeStatementFinal(pst);
            }
        }
    }

    /**
     * 构造器
     */
    private SaveLogFactory() {
        // The single consumer thread starts when the only instance is built, so nothing is drained
        // before the first `getInstance` call.
        InsertThread thread = new InsertThread();
        thread.start();
    }

    /**
     * 日志保存到队列
     *
     * @param pojo
     * @return
     */
    public boolean offer(LogPojo pojo) {
        // `offer` never blocks: once 10000 logs are waiting, new ones are rejected, written to the
        // logger as JSON, and reported with false.
        boolean flag = logQueue.offer(pojo);
        if (!flag) {
            if (logQueue.size() == 10000) {
                logger.log("日志队列已满，日志将被丢弃,日志内容" + JsonUtil.toString(pojo));
            } else {
                logger.log("日志对象放入队列失败,日志将被丢弃,日志内容" + JsonUtil.toString(pojo));
            }
        }
        return flag;
    }

    /**
     * 单例
     */
    public static SaveLogFactory getInstance() {
        // This double-checked lock depends on `instance` being volatile, so exactly one instance,
        // and thus one consumer thread, is created even under concurrent first calls.
        if (SaveLogFactory.instance == null) {
            synchronized (SaveLogFactory.class) {
                if (SaveLogFactory.instance == null) {
                    SaveLogFactory.instance = new SaveLogFactory();
                }
            }
        }
        return SaveLogFactory.instance;
    }
}
