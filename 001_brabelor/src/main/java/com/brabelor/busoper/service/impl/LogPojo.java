/*
 * Mutable holder that bundles a list of log records with the context they belong to: several code
 * strings, an identifier and a flag. It has no logic of its own; it is either built in one go
 * through the full constructor or created empty and filled through setters.
 */
package com.brabelor.busoper.service.impl;

import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.util.ArrayList;
import java.util.List;

public class LogPojo {
	/**
	 * Leaves recordList as the empty list from its initializer, every string null and the flag
	 * false.
	 */
	public LogPojo() {
	}
	/**
	 * 
	 * @param recordList
	 *            日志记录集合
	 * @param portCodes
	 *            组合代码
	 * @param userCode
	 *            操作人
	 * @param idfCode
	 *            批次号（导入时）
	 * @param funRelaId
	 *            功能关联号
	 * @param bPlan
	 *            是否为方案执行
	 * @param funCode
	 *            功能编号
	 */
	public LogPojo(List<BEN_RECORD> recordList, String portCodes, String userCode, String idfCode, String funRelaId,
			boolean bPlan, String funCode) {
		// The caller's list reference is kept, not copied, so passing null replaces the default
		// empty list with null.
		this.recordList = recordList;
		this.portCodes = portCodes;
		this.userCode = userCode;
		this.idfCode = idfCode;
		this.funRelaId = funRelaId;
		this.bPlanAutoExecute = bPlan;
		this.funCode = funCode;
	}

	private List<BEN_RECORD> recordList = new ArrayList<BEN_RECORD>();

	private String portCodes;

	private String userCode;

	private String idfCode;

	private String funRelaId;

	private boolean bPlanAutoExecute;

	private String funCode;

	/**
	 * Returns the stored list itself, so a caller's additions change this object.
	 */
	public List<BEN_RECORD> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<BEN_RECORD> recordList) {
		this.recordList = recordList;
	}

	public String getPortCodes() {
		return portCodes;
	}

	public void setPortCodes(String portCodes) {
		this.portCodes = portCodes;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getIdfCode() {
		return idfCode;
	}

	public void setIdfCode(String idfCode) {
		this.idfCode = idfCode;
	}

	public String getFunRelaId() {
		return funRelaId;
	}

	public void setFunRelaId(String funRelaId) {
		this.funRelaId = funRelaId;
	}

	public boolean getbPlanAutoExecute() {
		return bPlanAutoExecute;
	}

	public void setbPlanAutoExecute(boolean bPlanAutoExecute) {
		this.bPlanAutoExecute = bPlanAutoExecute;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
}
