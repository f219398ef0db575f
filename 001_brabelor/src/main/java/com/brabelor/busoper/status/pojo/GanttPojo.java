/*
 * Carries one portfolio's identifying strings and business date, plus a string-to-string map of
 * results, on top of the fields BasePojo supplies. The class only stores and returns these values,
 * with no checks or conversion, so callers must fill and read every field themselves.
 */
package com.brabelor.busoper.status.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;

public class GanttPojo extends BasePojo
{
    private static final long serialVersionUID = 1L;
    private String c_Ass_Code;
    private String c_PORT_CODE;
    private String c_PORT_NAME;
   
    private String biz_Date;
    
    /**
     * Keys and values are both plain strings, and the map is null until setResultMap is called.
     */
    private HashMap<String,String> resultMap;

    public String getC_Ass_Code() {
	return c_Ass_Code;
    }

    public void setC_Ass_Code(String cAssCode) {
	c_Ass_Code = cAssCode;
    }

    public String getC_PORT_CODE() {
	return c_PORT_CODE;
    }

    public void setC_PORT_CODE(String cPORTCODE) {
	c_PORT_CODE = cPORTCODE;
    }

    public String getC_PORT_NAME() {
	return c_PORT_NAME;
    }

    public void setC_PORT_NAME(String cPORTNAME) {
	c_PORT_NAME = cPORTNAME;
    }



    public HashMap<String, String> getResultMap() {
        return resultMap;
    }

    /**
     * Keeps the caller's map object itself, so later changes the caller makes to that map show
     * through getResultMap.
     */
    public void setResultMap(HashMap<String, String> resultMap) {
        this.resultMap = resultMap;
    }

    

    public String getBiz_Date() {
	return biz_Date;
    }

    public void setBiz_Date(String biz_Date) {
	this.biz_Date = biz_Date;
    }

    
    
    

}
