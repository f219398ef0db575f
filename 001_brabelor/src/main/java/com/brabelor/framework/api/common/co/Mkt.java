/*
 * Holds one market record as mutable string and integer fields with matching getters and setters,
 * on top of the members it inherits from AuditableParamPojo. Every field starts as an empty string
 * or zero, so reading a fresh instance gives those defaults rather than null. Setters store what
 * they are given unchanged, with no validation, trimming or null check. No method reads one field
 * to compute another.
 */
package com.brabelor.framework.api.common.co;

/** 市场信息(YSS_MKT)实体 **/
public class Mkt extends
		com.brabelor.framework.api.common.co.AuditableParamPojo {
private String c_MKT_CODE = ""; //[C_MKT_CODE]:市场代码 {code}	
private String c_MKT_NAME = ""; //[C_MKT_NAME]:市场名称 {name}	
private String c_DE_CODE = ""; //[C_DE_CODE]:申报编码 {c_DE_CODE}	
private String c_HDAY_CODE = ""; //[C_HDAY_CODE]:节假日代码 {c_HDAY_CODE}	
private String c_AREA_CODE = ""; //[C_AREA_CODE]:区域 {c_AREA_CODE}	
/**
 * Stored as a plain int that defaults to 0, and the setter accepts any value, negatives included,
 * so any range check on the day count has to happen in the caller.
 */
private int n_SETT_DAYS = 0; //[N_SETT_DAYS]:交易日到结算日天数 {n_SETT_DAYS}	
private String c_DV_MKT_TYPE = ""; //[C_DV_MKT_TYPE]:市场类型 C_DV_MKT_TYPE	
private String c_DESC = ""; //[C_DESC]:描述 {c_DESC}	
private String c_MKT_NAME_EN = ""; //[C_MKT_NAME_EN]:英文名称 {c_MKT_NAME_EN}	
private String c_MKT_NAME_ST = ""; //[C_MKT_NAME_ST]:简称 {c_MKT_NAME_ST}	
private String c_SWIFT_CODE = ""; //[C_SWIFT_CODE]:swift代码 {c_SWIFT_CODE}	
private String c_FIX_CODE = ""; //[C_FIX_CODE]:fix代码 {c_FIX_CODE}	
private String c_MKT_NO = ""; //[C_MKT_NO]:SS字典  {c_MKT_NO}
private static final long serialVersionUID = 1L;

/**
 * Returns the stored reference as it is, so after setC_MKT_NO(null) this gives null rather than
 * the empty-string default.
 */
public String getC_MKT_NO() {
	return c_MKT_NO;
}

public void setC_MKT_NO(String cMKTNO) {
	c_MKT_NO = cMKTNO;
}

public String getC_FIX_CODE() {
	return c_FIX_CODE;
}

public void setC_FIX_CODE(String cFIXCODE) {
	c_FIX_CODE = cFIXCODE;
}

	/** {code} **/ 
	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}
	
	/** {code} **/ 
	public void setC_MKT_CODE(String cMKTCODE) {
		// The market code is set independently of c_MKT_NO, c_DE_CODE and the other identifiers,
		// so keeping them consistent with one another is left to the caller.
		c_MKT_CODE = cMKTCODE;
	}
	/** {name} **/ 
	public String getC_MKT_NAME() {
		return c_MKT_NAME;
	}
	
	/** {name} **/ 
	public void setC_MKT_NAME(String cMKTNAME) {
		c_MKT_NAME = cMKTNAME;
	}
	/** {c_DE_CODE} **/ 
	public String getC_DE_CODE() {
		return c_DE_CODE;
	}
	
	/** {c_DE_CODE} **/ 
	public void setC_DE_CODE(String cDECODE) {
		c_DE_CODE = cDECODE;
	}
	/** {c_HDAY_CODE} **/ 
	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}
	
	/** {c_HDAY_CODE} **/ 
	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}
	/** {c_AREA_CODE} **/ 
	public String getC_AREA_CODE() {
		return c_AREA_CODE;
	}
	
	/** {c_AREA_CODE} **/ 
	public void setC_AREA_CODE(String cAREACODE) {
		c_AREA_CODE = cAREACODE;
	}
	/** {n_SETT_DAYS} **/ 
	public int getN_SETT_DAYS() {
		return n_SETT_DAYS;
	}
	
	/** {n_SETT_DAYS} **/ 
	public void setN_SETT_DAYS(int nSETTDAYS) {
		n_SETT_DAYS = nSETTDAYS;
	}
	/** {C_DV_MKT_TYPE} **/ 
	public String getC_DV_MKT_TYPE() {
		return c_DV_MKT_TYPE;
	}
	
	/** {C_DV_MKT_TYPE} **/ 
	public void setC_DV_MKT_TYPE(String cDVMKTTYPE) {
		c_DV_MKT_TYPE = cDVMKTTYPE;
	}
	/** {c_DESC} **/ 
	public String getC_DESC() {
		return c_DESC;
	}
	
	/** {c_DESC} **/ 
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	/** {c_MKT_NAME_EN} **/ 
	public String getC_MKT_NAME_EN() {
		return c_MKT_NAME_EN;
	}
	
	/** {c_MKT_NAME_EN} **/ 
	public void setC_MKT_NAME_EN(String cMKTNAMEEN) {
		c_MKT_NAME_EN = cMKTNAMEEN;
	}
	/** {c_MKT_NAME_ST} **/ 
	public String getC_MKT_NAME_ST() {
		return c_MKT_NAME_ST;
	}
	
	/** {c_MKT_NAME_ST} **/ 
	public void setC_MKT_NAME_ST(String cMKTNAMEST) {
		c_MKT_NAME_ST = cMKTNAMEST;
	}
	/** {c_SWIFT_CODE} **/ 
	public String getC_SWIFT_CODE() {
		return c_SWIFT_CODE;
	}
	
	/** {c_SWIFT_CODE} **/ 
	public void setC_SWIFT_CODE(String cSWIFTCODE) {
		c_SWIFT_CODE = cSWIFTCODE;
	}

	/**
	 * Static accessor for the constant above, so it can be read as Mkt.getSerialversionuid()
	 * without an instance; it returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
