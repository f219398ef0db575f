/*
 * A bean that ties a user and a post code to a task id, with a receive time and an integer
 * operation flag. All members are plain getters and setters.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.Date;

public class TaskMember extends BasePojo {
	private static final long serialVersionUID = 916511349758033482L;

	private String c_IDEN;

	private String c_TASK_ID;

	private String c_POST_CODE;

	private String c_USER_CODE;

	/**
	 * Null until set, because there is no default.
	 */
	private Date d_RECEIVE_TIME;

	/**
	 * As a primitive int this is 0 until set, so an unset flag cannot be told apart from an
	 * explicit 0. No values are defined here.
	 */
	private int n_OPER_FLAG;

	public String getC_IDEN() {
		return c_IDEN;
	}

	public void setC_IDEN(String c_IDEN) {
		this.c_IDEN = c_IDEN;
	}

	public String getC_TASK_ID() {
		return c_TASK_ID;
	}

	public void setC_TASK_ID(String c_TASK_ID) {
		this.c_TASK_ID = c_TASK_ID;
	}

	public String getC_POST_CODE() {
		return c_POST_CODE;
	}

	public void setC_POST_CODE(String c_POST_CODE) {
		this.c_POST_CODE = c_POST_CODE;
	}

	public String getC_USER_CODE() {
		return c_USER_CODE;
	}

	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}

	public Date getD_RECEIVE_TIME() {
		return d_RECEIVE_TIME;
	}

	public void setD_RECEIVE_TIME(Date d_RECEIVE_TIME) {
		this.d_RECEIVE_TIME = d_RECEIVE_TIME;
	}

	public int getN_OPER_FLAG() {
		return n_OPER_FLAG;
	}

	public void setN_OPER_FLAG(int n_OPER_FLAG) {
		this.n_OPER_FLAG = n_OPER_FLAG;
	}
}
