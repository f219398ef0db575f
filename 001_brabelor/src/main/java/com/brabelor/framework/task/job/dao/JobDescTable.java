/*
 * Holds the job table name as an enum constant, and toString returns that name string.
 */
package com.brabelor.framework.task.job.dao;

public enum JobDescTable {
	
	JobDesc("T_T_JOB"),
	;
	
	private String value;

	private JobDescTable(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.value.toString();
	}

}
