package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.Date;

@RestfulSupported
public class QueryDetailByProcessInstIdTaskInstIdVo {
	
	private String processInstId;//流程任务实例
	
	private String taskInstId;//任务实例

	/**
	 * The caller's Date object is kept as is. Any field may be left null.
	 */
	private Date taskExeDate;//任务日期

	/**
	 * @return 返回 processInstId
	 */
	public String getProcessInstId() {
		return processInstId;
	}

	/**
	 * @param processInstId 要设置的 processInstId
	 */
	public void setProcessInstId(String processInstId) {
		this.processInstId = processInstId;
	}

	/**
	 * @return 返回 taskInstId
	 */
	public String getTaskInstId() {
		return taskInstId;
	}

	/**
	 * @param taskInstId 要设置的 taskInstId
	 */
	public void setTaskInstId(String taskInstId) {
		this.taskInstId = taskInstId;
	}

	/**
	 * @return 返回 taskExeDate
	 */
	public Date getTaskExeDate() {
		return taskExeDate;
	}

	/**
	 * @param taskExeDate 要设置的 taskExeDate
	 */
	public void setTaskExeDate(Date taskExeDate) {
		this.taskExeDate = taskExeDate;
	}
}
