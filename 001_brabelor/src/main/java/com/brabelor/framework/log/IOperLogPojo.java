/*
 * Declares the fields of one operation-log record as getter and setter pairs: function codes,
 * user, content, time, client address, detail, result, timing, class and method, and the data the
 * operation touched. Child entries hang off the record as a list of IOperLogChildPojo, and OperLog
 * is the implementation shown.
 */
package com.brabelor.framework.log;

import java.util.Date;
import java.util.List;

public interface IOperLogPojo {

	public Date getD_LOG_DATE();
	
	public void setD_LOG_DATE(Date d_LOG_DATE);
	
	public String getC_FUN_CODE();
	
	public void setC_FUN_CODE(String c_FUN_CODE);

	public String getC_SHOW_FUN_CODE();

	public void setC_SHOW_FUN_CODE(String c_SHOW_FUN_CODE);

	
	public String getC_FUN_CODE_P();
	
	public void setC_FUN_CODE_P(String c_FUN_CODE_P);
	
	public String getC_USER_CODE();
	
	public void setC_USER_CODE(String c_USER_CODE);
	
	public String getC_CONTENT();
	
	public void setC_CONTENT(String c_CONTENT);
	
	public String getID_S_OPER_LOG();
	
	public void setID_S_OPER_LOG(String iD_S_OPER_LOG);
	
	public String getC_LOG_TIME();
	
	public void setC_LOG_TIME(String c_LOG_TIME);
	
	public String getC_IP();
	
	public void setC_IP(String c_IP);
	
	public String getC_MAC();
	
	public void setC_MAC(String c_MAC);
	
	public String getC_DETAIL();
	
	public void setC_DETAIL(String c_DETAIL);
	
	public String getC_CLIENT_NAME();
	
	public void setC_CLIENT_NAME(String c_CLIENT_NAME);
	
	public String getC_DV_CODE();
	
	/**
	 * The parameter is named c_OPER_TYPE; in OperLog this setter writes the operation-type field,
	 * so DV code and operation type are the same value.
	 */
	public void setC_DV_CODE(String c_OPER_TYPE);
	
	public String getC_RESULT();
	
	public void setC_RESULT(String c_RESULT);
	
	public void setChilds(List<IOperLogChildPojo> list);

	public List<IOperLogChildPojo> getChilds();

	 /**
	  * Start and end times are held as strings, not as a Date like the log date.
	  */
	 String getC_Start_Time();

	 void setC_Start_Time(String c_Start_Time);

	 String getC_End_Time();

	 void setC_End_Time(String c_End_Time);

	 String getC_CLASS_NAME();

	 void setC_CLASS_NAME(String c_CLASS_NAME);

	 String getC_METHOD_NAME();

	 void setC_METHOD_NAME(String c_METHOD_NAME);

	 String getC_OPER_DATA_ID();

	 void setC_OPER_DATA_ID(String c_OPER_DATA_ID);

	 String getC_OPER_DATA_CLASS();

	 void setC_OPER_DATA_CLASS(String c_OPER_DATA_CLASS);
}
