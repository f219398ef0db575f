/*
 * Maps JobDesc property names to job table column names; toString yields the column name.
 */
package com.brabelor.framework.task.job.dao;

//表字段名
public enum JobDescColumnName {
	
    /**
     * Constant names must match the property strings that getColumnNameByProperty passes to
     * valueOf.
     */
    id ("C_JOB_ID"),
    taskDesc ("C_TASK_ID"),
    exState ("C_EXECUTE"),
    exeDate ("D_EXECUTE_DATE"),
    rsState ("C_RESULT"),
    jobDate ("D_DATE"),
    userId ("C_USER_CODE"),
    exeOperCode ("C_EXECUTE_OPER_CODE"),
    c_EXEC_TYPE ("C_EXEC_TYPE"),
    d_BIZ_START_TIME ("D_BIZ_START_TIME"),
    d_BIZ_END_TIME ("D_BIZ_END_TIME"),
    c_REMARKS ("C_REMARKS"),
    c_END_TIME ("C_END_TIME");

	private String value;

	private JobDescColumnName(String value) {
		this.value = value;
	}
	
	public String toString(){
		return value.toString();
	}
}
