/*
 * Holds the physical table name T_S_BIZ_LOG, which toString returns unchanged.
 */
package com.brabelor.busoper.hislog.dao;

public enum BizHisLogTableName {
	bizHisLog("T_S_BIZ_LOG");

	private String value;

	private BizHisLogTableName(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
}
