/*
 * Collects business run-log entries and writes them asynchronously to the operation-log database.
 * Callers obtain the lazily created singleton and `offer` `LogPojo` entries into a bounded queue.
 * Creating the singleton starts one `InsertThread`, which blocks on the queue, drains entries,
 * splits them into batches by record count and submits each batch to the shared static `EXECUTOR`.
 * Each pool task normalises the records and inserts them within one transaction. The pool size is
 * read from runtime properties when the class loads.
 */
package com.brabelor.busoper.service.impl;

import com.brabelor.busoper.status.IBizRunLogService;
import com.brabelor.busoper.status.runlog.BizRunLogService;
import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.executor.LifecycleException;
import com.brabelor.framework.executor.StandardThreadExecutor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SaveLogAutomaticFactory {
    private static Logger logger = LogManager.getLogger(SaveLogAutomaticFactory.class);

    /**
     * Volatile, so the double-checked locking in `getInstance` publishes a fully constructed
     * instance.
     */
    public static volatile SaveLogAutomaticFactory instance = null;
    /**
     * Capacity is 10000; `offer` fails instead of blocking when the queue is full.
     */
    private BlockingQueue<LogPojo> logQueue = new LinkedBlockingQueue<>(10000);

    /**
     * 保存日志线程数
     */
    public static int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2;

    /**
     * Shared by all save tasks; it is configured and started in the static block below.
     */
    public static StandardThreadExecutor EXECUTOR;

    static {
        PropertiesUtil propertiesUtil = new PropertiesUtil();
        Properties properties = propertiesUtil.getRuntimeProperties();
        try {
            // A missing property gives "5"; a non-numeric value throws and falls back to 5, so the
            // processor-based default is always replaced.
            THREAD_COUNT = Integer.valueOf(properties.getProperty("com.brabelor.busoper.service.impl.SaveLogFactory.threadcount", "5"));
        } catch (Exception e) {
            THREAD_COUNT = 5;
        } finally {
            int initSize = Math.min(0, THREAD_COUNT);
            // The pool has at least 5 maximum threads; for example, a thread count of 8 gives 8
            // and a count of 3 gives 5.
            int maxSize = Math.max(5, THREAD_COUNT);
            EXECUTOR = new StandardThreadExecutor();
            EXECUTOR.setMaxThreads(maxSize);
            EXECUTOR.setMinSpareThreads(initSize);
            EXECUTOR.setNamePrefix("SaveLogAutomaticFactory_Executor_Thread");
            try {
                // A start failure is only logged, and `EXECUTOR` stays assigned.
                EXECUTOR.start();
            } catch (LifecycleException e) {
                logger.error("线程池启动失败", e);
            }
        }
    }

    /**
     * The constructor starts the consumer thread; it runs only through `getInstance`, so one
     * thread exists per singleton.
     */
    private SaveLogAutomaticFactory() {
        InsertThread thread = new InsertThread();
        thread.start();
    }

    public boolean offer(LogPojo pojo) {
        // Non-blocking: a rejected entry is logged as JSON and dropped.
        boolean flag = logQueue.offer(pojo);
        if (!flag) {
            if (logQueue.size() == 10000)
                logger.log("日志队列已满，日志将被丢弃,日志内容" + JsonUtil.toString(pojo));
            else
                logger.log("日志对象放入队列失败,日志将被丢弃,日志内容" + JsonUtil.toString(pojo));
        }
        return flag;
    }

    private class InsertThread extends Thread {
        @Override
        public void run() {
            Thread.currentThread().setName("SaveLogThread");
            while (true) {
                try {
                    List<LogPojo> logs = new ArrayList<>();
                    //阻塞取数据
                    LogPojo pojo = logQueue.take();
                    logs.add(pojo);
                    while (!logQueue.isEmpty()) {
                        // Each drain appends up to 1000 entries to the list, so the first batch
                        // can hold 1001 entries; the loop ends once the queue is seen empty.
                        logQueue.drainTo(logs, 1000);
                        batchSaveLog(logs);
                        logs.clear();
                    }
                    // Saves the single taken entry when the queue was already empty after `take`.
                    if (logs.size() > 0) {
                        batchSaveLog(logs);
                        logs.clear();
                    }

                } catch (Exception e) {
                    // Logs the error and keeps looping, so the thread survives a failed round.
                    logger.log("插入业务日志失败", e);
                }
            }
        }

        private void batchSaveLog(List<LogPojo> logs) {
            List<LogPojo> batchLogs = new ArrayList<>();
            int benRecordCount = 0;
            /**
             * 用于保存日志时，每次批量插入个数
             */
            int iBatchInsertOnceCount = 1000;
            // Groups entries by total record count rather than by entry count; for example,
            // entries with 600, 500 and 200 records form a batch of the first two (1100 ≥ 1000)
            // and a remainder of one.
            for (int i = 0; i < logs.size(); i++) {
                benRecordCount = benRecordCount + logs.get(i).getRecordList().size();
                batchLogs.add(logs.get(i));
                if (benRecordCount >= iBatchInsertOnceCount) {
                    batchSaveLogAsyn(batchLogs);
                    batchLogs = new ArrayList<>();
                    benRecordCount = 0;
                }
            }
            // 批量插入剩余数据
            if (benRecordCount > 0) {
                batchSaveLogAsyn(batchLogs);
                batchLogs = null;
                benRecordCount = 0;
            }
        }

        private void batchSaveLogAsyn(final List<LogPojo> logs) {
            // Returns at once; the save runs on a pool thread, and its errors are logged there.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    {
                        try {
                            batchSaveLogSync(logs);
                        } catch (Exception e) {
                            logger.error("保存日志失败.", e);
                        }
                    }
                }

            });
        }

        private void batchSaveLogSync(List<LogPojo> logs) {
            List<BasePojo> benList = new ArrayList<>();
            Connection conn = null;
            PreparedStatement pst = null;
            boolean bTrans = false;
            try {
                conn = DbPoolFactory.getInstance().getPool(YssConstant.DBSERVICE_OPERLOG_NAME).getConnection();
                conn.setAutoCommit(bTrans);
                // `bTrans` is true while the transaction is open and is passed to `endTransFinal`;
                // it is reset to false only after a successful commit.
                bTrans = true;
                for (LogPojo logPojo : logs) {
                    boolean isFail = false;
                    //去除空字符串
                    String idfCode = logPojo.getIdfCode() == null ? " " : logPojo.getIdfCode();
                    String funRelaId = StringUtil.IsNullOrEmpty(logPojo.getFunRelaId()) ? " " : logPojo.getFunRelaId();
                    for (BEN_RECORD ben : logPojo.getRecordList()) {
                        if (ben.getC_Doing_Type() == BEN_RECORD.DoingType.Fail && !isFail) {
                            isFail = true;
                        }
                        ben.getD_Trade();
                        if (ben.getC_Item_Code() == null)
                            ben.setC_Item_Code("");
                        if (ben.getC_Item_Name() == null)
                            ben.setC_Item_Name("");
                        // For entries not from automatic plan execution, the entry's function code
                        // overrides each record's own.
                        if (!logPojo.getbPlanAutoExecute()) {
                            ben.setC_Fun_Code(logPojo.getFunCode());
                        }
                        if (StringUtil.IsNullOrEmpty(ben.getC_Port_Code())) {
                            ben.setC_Port_Code(" ");
                        }
                        ben.setC_Idf_Code("".equalsIgnoreCase(idfCode) ? " " : idfCode);
                        ben.setC_FunRela_Id("".equalsIgnoreCase(funRelaId) ? " " : funRelaId);
                        // An empty item name falls back to the item code; both were defaulted to
                        // "" above.
                        ben.setC_Item_Name("".equalsIgnoreCase(ben.getC_Item_Name()) ? ben.getC_Item_Code() : ben.getC_Item_Name());
                        // A record's own user code wins unless it is empty; otherwise the entry's
                        // user code is used.
                        ben.setC_User_Code(StringUtil.IsNullOrEmpty(ben.getC_User_Code()) ? logPojo.getUserCode() : ben.getC_User_Code());
                        benList.add(ben);
                        ben = null;
                    }
                    // After copying, the entry no longer holds its records.
                    logPojo.getRecordList().clear();
                    logPojo.setRecordList(null);
                }
                IBizRunLogService bizRunlogService = new BizRunLogService();
                // All records from the batch are inserted on one connection, so a single commit
                // covers the whole batch.
                bizRunlogService.insert(benList, conn);

                conn.commit();
                conn.setAutoCommit(bTrans);
                bTrans = false;

            } catch (Exception ex) {
                // Failures are logged, not rethrown, and the batch is not retried.
                logger.log("删除失败", ex);
            } finally {
                DbFun.closeStatementFinal(pst);
                DbFun.endTransFinal(conn, bTrans);
                DbFun.releaseConnection(conn);
                benList.clear();
                benList = null;
            }
        }
    }

    public static SaveLogAutomaticFactory getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads from each creating an instance and starting two insert threads.
        if (instance == null) {
            synchronized (SaveLogAutomaticFactory.class) {
                if (instance == null) {
                    instance = new SaveLogAutomaticFactory();
                }
            }
        }
        return instance;
    }
}
