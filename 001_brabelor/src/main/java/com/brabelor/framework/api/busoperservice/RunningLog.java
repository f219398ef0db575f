package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.common.co.BEN_RECORD;

/**
 * @说明 运行日志实体类对象
 * @功能 运行日志实体类对象
 * 
 */
public class RunningLog {
	/**
	 * There is one record per RunningLog, created up front. getRecord returns this same object, so
	 * every method here changes what getRecord exposes.
	 */
	private BEN_RECORD record = null;

	public RunningLog() {
		record = new BEN_RECORD();
	}

	public BEN_RECORD getRecord() {
		return record;
	}

	/**
	 * BeginLog
	 */
	public void BeginLog() {
		record.BeginLog();
	}

	/**
	 * BeginLog
	 * 
	 * @param contextText
	 *            文本内容
	 */
	public void BeginLog(String contextText) {
		record.BeginLog(contextText);
	}

	/**
	 * EndLog_Success
	 */
	public void Success() {
		// With an empty business, the end message is just "执行成功!".
		Success("");
	}

	/**
	 * EndLog_Fail
	 * 
	 * @param logMsg
	 *            错误信息
	 */
	public void Failure(String logMsg) {
		Failure("", logMsg);
	}

	/**
	 * 警告的信息
	 * 
	 * @param logContent
	 *            警告能的信息
	 */
	public void Warn(String logContent) {
		record.EndLog_Warn(logContent);
	}

	/**
	 * @功能 Success
	 * 
	 * @param business
	 *            业务描述
	 */
	public void Success(String business) {
		// For example, Success("A") ends the record with "A执行成功!".
		record.EndLog_Success(business + "执行成功!");
	}

	/**
	 * EndLog_Fail
	 * 
	 * @param business
	 *            业务描述
	 * @param logMsg
	 *            错误信息
	 */
	public void Failure(String business, String logMsg) {
		// The record is first ended as failed with a short summary, and then logMsg is added as a
		// red detail line.
		record.EndLog_Fail(business + "执行失败.");
		record.appendDetailMes_Red(logMsg);
	}

	/**
	 * setContext
	 * 
	 * @param context
	 *            上下文
	 */
	public void setContext(String context) {
		record.setC_Mes_Text(context);
	}

	/**
	 * @param log
	 *            日志信息
	 */
	public void appendMes(String log) {
		// This goes through appendDetailMes, so unlike the overloads below no colour is passed.
		record.appendDetailMes(log);
	}

	/**
	 * appendMes
	 * 
	 * @param log
	 *            日志信息
	 * @param color
	 *            颜色
	 */
	public void appendMes(String log, String color) {
		record.appendDetailMes_Def(log, color);
	}

	/**
	 * @功能 appendMes_Green
	 * 
	 * @param log
	 */
	public void appendMes_Green(String log) {
		record.appendDetailMes_Def(log, "green");
	}

	/**
	 * @功能 appendMes_Blue
	 * 
	 * @param log
	 */
	public void appendMes_Blue(String log) {
		record.appendDetailMes_Def(log, "blue");
	}

	/**
	 * @功能 appendMes_Yellow
	 * 
	 * @param log
	 */
	public void appendMes_Yellow(String log) {
		record.appendDetailMes_Def(log, "yellow");
	}

	/**
	 * @功能 appendMes_Red
	 * 
	 * @param log
	 */
	public void appendMes_Red(String log) {
		record.appendDetailMes_Def(log, "red");
	}

	/**
	 * @param title
	 * @param count
	 * @return String
	 */
	public String appendFormartMes(String title, int count) {
		// For example, ("Rows", 5) appends and returns "[Rows]： 5". Note that the colon is
		// full-width.
		String log = "[" + title + "]： " + count;
		record.appendDetailMes(log);
		return log;
	}
}
