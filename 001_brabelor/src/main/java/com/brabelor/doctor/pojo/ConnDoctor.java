/*
 * Bean for one entry in the 参数配置 list. It has five string fields that start as empty strings
 * rather than null and one int flag, each reached through one plain getter and setter. No method
 * checks or converts what it stores.
 */
package com.brabelor.doctor.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 参数配置
 * 
 * 
 */
public class ConnDoctor extends BasePojo{

	private static final long serialVersionUID = 1L;

	private String c_APP_CODE = "";

	private String c_TYPE = "";

	private String c_NAME = "";

	private String c_CLAZZ = "";

	private String c_CYCLE = "";

	/**
	 * Starts at 1 rather than the int default of 0. No setter check limits it to 0 or 1.
	 */
	private int n_ENABLE = 1;
	public String getC_APP_CODE() {
		return c_APP_CODE;
	}

	public void setC_APP_CODE(String c_APP_CODE) {
		this.c_APP_CODE = c_APP_CODE;
	}

	public String getC_TYPE() {
		return c_TYPE;
	}

	public void setC_TYPE(String c_TYPE) {
		this.c_TYPE = c_TYPE;
	}

	public String getC_NAME() {
		return c_NAME;
	}

	public void setC_NAME(String c_NAME) {
		this.c_NAME = c_NAME;
	}

	public String getC_CLAZZ() {
		return c_CLAZZ;
	}

	public void setC_CLAZZ(String c_CLAZZ) {
		this.c_CLAZZ = c_CLAZZ;
	}

	public String getC_CYCLE() {
		return c_CYCLE;
	}

	public void setC_CYCLE(String c_CYCLE) {
		this.c_CYCLE = c_CYCLE;
	}

	public int getN_ENABLE() {
		return n_ENABLE;
	}

	public void setN_ENABLE(int n_ENABLE) {
		this.n_ENABLE = n_ENABLE;
	}

}
