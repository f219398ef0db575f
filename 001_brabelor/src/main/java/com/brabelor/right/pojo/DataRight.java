/*
 * Data-right record that carries a data code, name, type and parent code, an audit state and an
 * ass_Port_Type number. It has accessors only, and unlike CustomData its string fields start as
 * null.
 */
package com.brabelor.right.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.io.Serializable;

/**   
 * @功能:  权限数据容器  
 */
public class DataRight extends BasePojo implements Serializable  {

	
	/**
	 * An explicit id keeps the serialized form's version fixed, rather than letting it be computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1276082193968816258L;

	private String c_DATA_CODE;
	
	private String c_DATA_NAME;
	
	private String c_DATA_TYPE;
	
	private String c_DATA_CODE_P;
	
	/**
	 * Both int fields read as 0 until a setter assigns them.
	 */
	private int auditState = 0 ;
	
	private int ass_Port_Type = 0;
	
	public int getAss_Port_Type() {
		return ass_Port_Type;
	}

	public void setAss_Port_Type(int ass_Port_Type) {
		this.ass_Port_Type = ass_Port_Type;
	}

	public String getC_DATA_CODE_P() {
		return c_DATA_CODE_P;
	}

	public void setC_DATA_CODE_P(String cDATACODEP) {
		c_DATA_CODE_P = cDATACODEP;
	}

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

	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String cDATATYPE) {
		c_DATA_TYPE = cDATATYPE;
	}

	public int getAuditState() {
		return auditState;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}
}
