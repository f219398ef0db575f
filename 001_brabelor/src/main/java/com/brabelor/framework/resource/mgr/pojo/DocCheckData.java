/*
 * Carries one record's keys, the same as BusinessData's but under c_ names, together with a
 * configuration string, a list of ResourceMgr entries and a check result string.
 */
package com.brabelor.framework.resource.mgr.pojo;

import java.util.List;

public class DocCheckData {
	private String c_CONFIG;
	private String c_FUN_CODE;
	private String c_PORT_CODE;
	private String c_DATA_ID;
	private String c_DATA_TIME;

	/**
	 * The list is null until set. getMgrList returns the stored list itself, so changes made
	 * through it show up in this object.
	 */
	private List<ResourceMgr> mgrList;
	private String c_CHECK_RESULT;

	/**
	 * These default to empty strings, unlike the other String fields, which read null until set.
	 */
	private String c_MKT_CODE = "";
	private String c_DT_CODE = "";

	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}

	public void setC_MKT_CODE(String c_MKT_CODE) {
		this.c_MKT_CODE = c_MKT_CODE;
	}

	public String getC_DT_CODE() {
		return c_DT_CODE;
	}

	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}

	public String getC_CONFIG() {
		return c_CONFIG;
	}

	public void setC_CONFIG(String c_CONFIG) {
		this.c_CONFIG = c_CONFIG;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_DATA_ID() {
		return c_DATA_ID;
	}

	public void setC_DATA_ID(String c_DATA_ID) {
		this.c_DATA_ID = c_DATA_ID;
	}

	public String getC_DATA_TIME() {
		return c_DATA_TIME;
	}

	public void setC_DATA_TIME(String c_DATA_TIME) {
		this.c_DATA_TIME = c_DATA_TIME;
	}

	public List<ResourceMgr> getMgrList() {
		return mgrList;
	}

	public void setMgrList(List<ResourceMgr> mgrList) {
		this.mgrList = mgrList;
	}

	public String getC_CHECK_RESULT() {
		return c_CHECK_RESULT;
	}

	public void setC_CHECK_RESULT(String c_CHECK_RESULT) {
		this.c_CHECK_RESULT = c_CHECK_RESULT;
	}
}
