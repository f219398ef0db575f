/*
 * Serializable holder for one custom-data or intermediate-table entry. It carries a code, name,
 * type, parent code, user code and a numeric kind, and has only accessors, no logic.
 */
package com.brabelor.right.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * @功能:  自定义数据 \ 中间表
 */
public class CustomData extends BasePojo{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The string fields start as empty strings, so the getters return null only after a setter is
	 * passed null.
	 */
	private String c_DATA_CODE = "";
	private String c_DATA_NAME = "";
	private String c_DATA_TYPE = "";
	private String c_DATA_CODE_P = "";
	private String c_USER_CODE = "";

	/**
	 * Zero means neither kind has been set yet.
	 */
	private int n_TYPE = 0; //1:自定义数据、2:中间表
	
	public String getC_DATA_CODE() {
		return c_DATA_CODE;
	}
	public void setC_DATA_CODE(String cDATACODE) {
		c_DATA_CODE = cDATACODE;
	}
	public String getC_DATA_NAME() {
		return c_DATA_NAME;
	}
	public void setC_DATA_NAME(String cDATANAME) {
		c_DATA_NAME = cDATANAME;
	}
	public String getC_DATA_CODE_P() {
		return c_DATA_CODE_P;
	}
	public void setC_DATA_CODE_P(String cDATACODEP) {
		c_DATA_CODE_P = cDATACODEP;
	}
	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}
	public void setC_DATA_TYPE(String cDATATYPE) {
		c_DATA_TYPE = cDATATYPE;
	}
	public int getN_TYPE() {
		return n_TYPE;
	}
	public void setN_TYPE(int n_TYPE) {
		this.n_TYPE = n_TYPE;
	}
	public String getC_USER_CODE() {
		return c_USER_CODE;
	}
	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}
}
