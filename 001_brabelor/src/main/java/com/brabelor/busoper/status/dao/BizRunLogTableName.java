/*
 * Enum constants carry database table names, which toString returns instead of the constant's
 * name.
 */
package com.brabelor.busoper.status.dao;

public enum BizRunLogTableName {
	bizRunLog("T_S_BIZ_LOG");
	private String value;
	
	
	private BizRunLogTableName(String value) {
		this.value = value;
	}
	/**
	 * Returns the table name, so string concatenation yields the table rather than the constant.
	 */
	@Override
    public String toString() {
    	return value.toString();
    }
}
