/*
 * Holds one child entry of an operation log as six string fields, all null until set, and orders
 * entries by their sub ID.
 */
package com.brabelor.framework.log;

import com.brabelor.framework.api.common.co.BasePojo;

public class OperLogChild extends BasePojo implements IOperLogChildPojo {

	private static final long serialVersionUID = 1L;
	
	private String iD_S_OPER_LOG;
	
	private String iD_S_OPER_LOG_SUB;
	
	private String c_CONTENT;
	
	private String c_LOG_TIME;
	
	private String c_OPER_TYPE;
	
	private String c_DETAIL;

	public String getID_S_OPER_LOG() {
		return iD_S_OPER_LOG;
	}

	public void setID_S_OPER_LOG(String iD_S_OPER_LOG) {
		this.iD_S_OPER_LOG = iD_S_OPER_LOG;
	}

	public String getID_S_OPER_LOG_SUB() {
		return iD_S_OPER_LOG_SUB;
	}

	public void setID_S_OPER_LOG_SUB(String iD_S_OPER_LOG_SUB) {
		this.iD_S_OPER_LOG_SUB = iD_S_OPER_LOG_SUB;
	}

	public String getC_CONTENT() {
		return c_CONTENT;
	}

	public void setC_CONTENT(String c_CONTENT) {
		this.c_CONTENT = c_CONTENT;
	}

	public String getC_LOG_TIME() {
		return c_LOG_TIME;
	}

	public void setC_LOG_TIME(String c_LOG_TIME) {
		this.c_LOG_TIME = c_LOG_TIME;
	}

	public String getC_OPER_TYPE() {
		return c_OPER_TYPE;
	}

	public void setC_OPER_TYPE(String c_OPER_TYPE) {
		this.c_OPER_TYPE = c_OPER_TYPE;
	}

	public String getC_DETAIL() {
		return c_DETAIL;
	}

	public void setC_DETAIL(String c_DETAIL) {
		this.c_DETAIL = c_DETAIL;
	}

	/**
	 * Sorts ascending by ID_S_OPER_LOG_SUB using String order: with this at "002" and o at "001",
	 * o's value compares lower so 1 is returned and this sorts after o. Order is by characters, so
	 * "10" sorts before "9"; a null sub ID on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(IOperLogChildPojo o) {
		if(o.getID_S_OPER_LOG_SUB().compareTo(this.iD_S_OPER_LOG_SUB)<0){
			return 1;
		}else if(o.getID_S_OPER_LOG_SUB().compareTo(this.iD_S_OPER_LOG_SUB)>0){
			return -1;
		}else{
			return 0;
		}
	}

}
