/*
 * Mutable summary of one startup: system name, cost time, start time as text and three message
 * texts, each with a getter and setter.
 */
package com.brabelor.framework.init.monitor.statistic;

/**
 * 启动报告概要信息
 */
public class MainInfo {
	/**
	 * 系统名称
	 */
	private String systemName;
	/**
	 * 启动耗时(毫秒)
	 */
	private long costTime;
	/**
	 * 启动开始时间，yyyy-MM-dd HH:mm:ss
	 */
	private String startTime;
	/**
	 * The success, error and warning texts are separate fields; nothing here ties them to one
	 * another.
	 */
	private String successMsg;
	private String errorMsg;
	/**
	 * The property name is warnningMsg as spelled, so bindings by name must match it.
	 */
	private String warnningMsg;

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public long getCostTime() {
		return costTime;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSuccessMsg() {
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getWarnningMsg() {
		return warnningMsg;
	}

	public void setWarnningMsg(String warnningMsg) {
		this.warnningMsg = warnningMsg;
	}
}
