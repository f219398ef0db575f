/*
 * Keeps one shared instance whose logger service is fetched from the factory when the class loads.
 * Callers get it from newInstace, take a fresh RunningLog per step from createLog, then pass that
 * log to beginWriteLog, doWriteLog and endWriteLog, each of which hands the log's record to the
 * logger under the execute id.
 */
package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.service.DataProcServiceFactroy;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * @说明 运行日志记录仪
 * @功能 运行日志记录仪
 * 
 */
public class RunningLogWriter {

	@Deprecated
	private static Hashtable<String, HashMap<String, RunningLog>> hmLogs = new Hashtable<String, HashMap<String, RunningLog>>();

	private ILogger sender = null;

	private static RunningLogWriter simple = new RunningLogWriter();

	private RunningLogWriter() {
		sender = DataProcServiceFactroy.getInstance().createService(
				ILogger.class);
	}

	public static RunningLogWriter newInstace() {
		return simple;
	}

	/**
	 * @功能 移除
	 * 
	 * @param executeId
	 */
	@Deprecated
	public void removeByExecuteId(String executeId) {
		if (hmLogs.containsKey(executeId)) {
			hmLogs.remove(executeId);
		}
	}

	

	/**
	 * 组建日志记录仪
	 * 
	 * @param executeId
	 * @param itemId
	 * @return
	 */
	public RunningLog createLog(String executeId, String itemId) {
		// Both ids go unused here, so each call yields a separate log.
		return new RunningLog();
	}

	/**
	 * 开始执行的日志信息
	 * 
	 * @param executeId
	 * @param runLog
	 */
	public void beginWriteLog(String executeId, RunningLog runLog) {
		// Only this method starts the record before writing; the other two send it as it stands.
		runLog.BeginLog();
		sender.write(executeId, runLog.getRecord());
	}

	public void doWriteLog(String executeId, RunningLog runLog) {
		sender.write(executeId, runLog.getRecord());
	}

	/**
	 * 结束执行的日志信息
	 * 
	 * @param executeId
	 * @param runLog
	 */
	public void endWriteLog(String executeId, RunningLog runLog) {
		sender.write(executeId, runLog.getRecord());

	}
}
