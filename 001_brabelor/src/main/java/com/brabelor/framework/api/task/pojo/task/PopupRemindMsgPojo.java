/*
 * A bean for one popup reminder message: task id and name, function code and name, user code, read
 * status, message detail and execution time. All values are Strings with plain getters and
 * setters, and no value is checked or converted here.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

public class PopupRemindMsgPojo extends BasePojo {
    private static final long serialVersionUID = 1L;
    private String c_TASK_ID;
    private String c_FUN_CODE;
    private String c_FUN_NAME;
    private String c_USER_CODE;
    /**
     * Read status is a free String; no allowed values are checked in this class.
     */
    private String c_READ_STATUS;
    /**
     * This field is public while the others are private, so code can read or write it directly
     * without the setter.
     */
    public String c_MES_DETAIL;
    /**
     * The execution time is kept as text, so no date format is enforced here.
     */
    private String c_EXEC_TIME;
    private String c_TASK_NAME;

    public String getC_MES_DETAIL() {
		return c_MES_DETAIL;
	}
	public void setC_MES_DETAIL(String c_MES_DETAIL) {
		this.c_MES_DETAIL = c_MES_DETAIL;
	}
    public String getC_EXEC_TIME() {
        return c_EXEC_TIME;
    }

    public void setC_EXEC_TIME(String c_EXEC_TIME) {
        this.c_EXEC_TIME = c_EXEC_TIME;
    }

    public String getC_TASK_NAME() {
        return c_TASK_NAME;
    }
    public void setC_TASK_NAME(String c_TASK_NAME) {
        this.c_TASK_NAME = c_TASK_NAME;
    }
    public String getC_TASK_ID() {
        return c_TASK_ID;
    }
    public void setC_TASK_ID(String c_TASK_ID) {
        this.c_TASK_ID = c_TASK_ID;
    }
    public String getC_FUN_CODE() {
        return c_FUN_CODE;
    }
    public void setC_FUN_CODE(String c_FUN_CODE) {
        this.c_FUN_CODE = c_FUN_CODE;
    }
    public String getC_FUN_NAME() {
        return c_FUN_NAME;
    }
    public void setC_FUN_NAME(String c_FUN_NAME) {
        this.c_FUN_NAME = c_FUN_NAME;
    }
    public String getC_USER_CODE() {
        return c_USER_CODE;
    }
    public void setC_USER_CODE(String c_USER_CODE) {
        this.c_USER_CODE = c_USER_CODE;
    }
    public String getC_READ_STATUS() {
        return c_READ_STATUS;
    }
    public void setC_READ_STATUS(String c_READ_STATUS) {
        this.c_READ_STATUS = c_READ_STATUS;
    }
}
