/*
 * Carries the attributes of one market as plain getter/setter pairs, with auditing fields
 * inherited from AuditableParamPojo. The attributes are its code, name, holiday group, area,
 * settlement days, type, English names, SWIFT code, exchange code and number. No method checks or
 * links any field to another, so callers must keep related values consistent themselves.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * @功能：市场代码信息pojo
 */
public class FastMkt extends AuditableParamPojo {

	/**
	 * Accessors for c_MKT_NO and c_FIX_CODE come before the field declarations, which Java allows
	 * because member order does not affect field access.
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

	private String c_MKT_CODE = "";// 市场代码
	private String c_MKT_NAME = "";// 市场名称
	private String c_DE_CODE = "";// 份额代码
	/**
	 * Holds the same kind of holiday group code that FastHday and FastHdayGroup store in
	 * c_HDAY_CODE, which ties a market to a holiday calendar.
	 */
	private String c_HDAY_CODE = "";// 节假日组代码
	private String c_AREA_CODE = "";// 地区
	/**
	 * This is a primitive int, so an unset value reads as 0 rather than null, and no setter
	 * rejects negative values.
	 */
	private int n_SETT_DAYS = 0;// 结算天数
	private String c_DV_MKT_TYPE = "";// 证券市场类型
	private String c_DESC = "";// 描述
	private String c_MKT_NAME_EN = "";// 市场代码英文名称
	private String c_MKT_NAME_ST = "";// 市场代码英文简称
	private String c_SWIFT_CODE = "";// 市场代码swift代码
	private String c_FIX_CODE = "";// 交易所编码
	private String c_MKT_NO = "";//市场编号

	public String getC_MKT_CODE() {
		return c_MKT_CODE;
	}

	public void setC_MKT_CODE(String cMKTCODE) {
		c_MKT_CODE = cMKTCODE;
	}

	public String getC_MKT_NAME() {
		return c_MKT_NAME;
	}

	public void setC_MKT_NAME(String cMKTNAME) {
		c_MKT_NAME = cMKTNAME;
	}

	public String getC_DE_CODE() {
		return c_DE_CODE;
	}

	public void setC_DE_CODE(String cDECODE) {
		c_DE_CODE = cDECODE;
	}

	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}

	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}

	public String getC_AREA_CODE() {
		return c_AREA_CODE;
	}

	public void setC_AREA_CODE(String cAREACODE) {
		c_AREA_CODE = cAREACODE;
	}

	public int getN_SETT_DAYS() {
		return n_SETT_DAYS;
	}

	public void setN_SETT_DAYS(int nSETTDAYS) {
		n_SETT_DAYS = nSETTDAYS;
	}

	public String getC_DV_MKT_TYPE() {
		return c_DV_MKT_TYPE;
	}

	public void setC_DV_MKT_TYPE(String cDVMKTTYPE) {
		c_DV_MKT_TYPE = cDVMKTTYPE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public String getC_MKT_NAME_EN() {
		return c_MKT_NAME_EN;
	}

	public void setC_MKT_NAME_EN(String cMKTNAMEEN) {
		c_MKT_NAME_EN = cMKTNAMEEN;
	}

	public String getC_MKT_NAME_ST() {
		return c_MKT_NAME_ST;
	}

	public void setC_MKT_NAME_ST(String cMKTNAMEST) {
		c_MKT_NAME_ST = cMKTNAMEST;
	}

	public String getC_SWIFT_CODE() {
		return c_SWIFT_CODE;
	}

	public void setC_SWIFT_CODE(String cSWIFTCODE) {
		c_SWIFT_CODE = cSWIFTCODE;
	}

	/**
	 * Fixed at 1L, so changing the fields without changing this value keeps old serialized forms
	 * treated as compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static accessor that simply returns the constant above and is not tied to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
