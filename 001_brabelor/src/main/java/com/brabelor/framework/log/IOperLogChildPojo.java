/*
 * Declares a child entry of an operation log, tied to its parent by ID_S_OPER_LOG and identified
 * by ID_S_OPER_LOG_SUB, with content, time, operation type and detail as strings; entries compare
 * to each other so lists of them can be sorted.
 */
package com.brabelor.framework.log;

public interface IOperLogChildPojo extends Comparable<IOperLogChildPojo>{
	
	public String getID_S_OPER_LOG();
	
	public void setID_S_OPER_LOG(String iD_S_OPER_LOG);
	
	public String getID_S_OPER_LOG_SUB();
	
	public void setID_S_OPER_LOG_SUB(String iD_S_OPER_LOG_SUB);
	
	public String getC_CONTENT();
	
	public void setC_CONTENT(String c_CONTENT);
	
	public String getC_LOG_TIME();
	
	public void setC_LOG_TIME(String c_LOG_TIME);
	
	public String getC_OPER_TYPE();
	
	public void setC_OPER_TYPE(String c_OPER_TYPE);
	
	public String getC_DETAIL();
	
	public void setC_DETAIL(String c_DETAIL);

}
