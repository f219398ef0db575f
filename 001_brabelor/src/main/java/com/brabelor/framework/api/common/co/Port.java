/*
 * Describes one portfolio: its codes, names in three forms, valuation and accounting codes,
 * custodian, calendar, state, unit, parent portfolio, and several dates. Most fields are strings
 * that start as "". The exception is the clear date and the account-closing date, which are
 * java.util.Date values that start null. Every accessor just reads or writes its field, with no
 * validation or conversion between the string and Date forms.
 */
package com.brabelor.framework.api.common.co;

import java.util.Date;

public class Port extends AuditableParamPojo {
	
	/**
	 *资产代码
	 */
	private String c_ASSETS_CODE = "";
	/**
	 *客户性质
	 */
	private String C_KH_NATURE = "";
	/**
	 *组合代码
	 */
	private String  c_PORT_CODE = "";
	/**
	 *组合名称
	 */
	private String  c_PORT_NAME = "";
	/**
	 *组合名称(繁体)
	 */
	private String  c_PORT_NAME_ST = "";
	/**
	 *组合名称（英文）
	 */
	private String  c_PORT_NAME_EN = "";
	/**
	 *估值方法代码
	 */
	private String  c_ASS_CODE = "";
	/**
	 *独立核算代码
	 */
	private String  c_DAT_CODE = "";
	/**
	 *托管机构代码
	 */
	private String  c_DC_CODE = "";
	/**
	 *组合建立日期
	 */
	private String  d_BUILD = "";
	/**
	 *组合成立日期
	 */
	private String  d_CLOSE = "";
	/**
	 *组合清盘日期
	 */
	private Date    d_CLEAR;
	/**
	 *封账日
	 */
	private Date    d_COLSE_ACC;
	/**
	 *描述
	 */
	private String  c_DESC = "";
	/**
	 *分级组合代码
	 */
	private String	c_DV_PORT_CODE = "";
	/**
	 *上级组合代码
	 */
	private String  c_PORT_CODE_P = "";
	/**
	 *工作日历代码
	 */
	private String  c_HDAY_CODE = "";
	/**
	 *批量代码
	 */
	private String c_DAT_CLS = "";
	/**
	 *产品状态
	 */
	private String  c_DV_PROD_STATE="";
	/**
	 *估值单位
	 */
	private String  c_PORT_UNIT="";
	/**
	 *数据类型
	 */
	private String dATA_TYPE="";

	/**
	 * This field has no label. Like d_BUILD and d_CLOSE it is a plain string, so any date format
	 * is up to the caller.
	 */
	private String c_LASTDQDATE = "";
	
	/**
	 * Stored as a string, not a Date, and starts empty.
	 */
	private String d_RECORD="";
	
	/**
	 * Fixed at 1, and exposed through the static getSerialversionuid below.
	 */
	private static final long serialVersionUID = 1L;
	public String getC_LASTDQDATE() {
		return c_LASTDQDATE;
	}
	public void setC_LASTDQDATE(String c_LASTDQDATE) {
		this.c_LASTDQDATE = c_LASTDQDATE;
	}
	/**
	 * The accessor names follow the field's lowercase-d spelling rather than the C_ or c_ pattern
	 * used elsewhere, so code that looks up properties by name must use this exact form.
	 */
	public String getdATA_TYPE() {
		return dATA_TYPE;
	}
	public void setdATA_TYPE(String dATATYPE) {
		dATA_TYPE = dATATYPE;
	}
	public String getC_PORT_UNIT() {
		return c_PORT_UNIT;
	}
	public void setC_PORT_UNIT(String c_PORT_UNIT) {
		this.c_PORT_UNIT = c_PORT_UNIT;
	}
	/**
	 * Returns null until set, unlike the string fields, which default to "".
	 */
	public Date getD_CLEAR() {
		return d_CLEAR;
	}
	public void setD_CLEAR(Date dCLEAR) {
		d_CLEAR = dCLEAR;
	}
	public String getC_DV_PROD_STATE() {
		return c_DV_PROD_STATE;
	}
	public void setC_DV_PROD_STATE(String cDVPRODSTATE) {
		c_DV_PROD_STATE = cDVPRODSTATE;
	}
	public String getC_DAT_CLS() {
		return c_DAT_CLS;
	}
	public void setC_DAT_CLS(String cDATCLS) {
		c_DAT_CLS = cDATCLS;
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
	public String getC_PORT_NAME_ST() {
		return c_PORT_NAME_ST;
	}
	public void setC_PORT_NAME_ST(String cPORTNAMEST) {
		c_PORT_NAME_ST = cPORTNAMEST;
	}
	public String getC_PORT_NAME_EN() {
		return c_PORT_NAME_EN;
	}
	public void setC_PORT_NAME_EN(String cPORTNAMEEN) {
		c_PORT_NAME_EN = cPORTNAMEEN;
	}
	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}
	public void setC_ASS_CODE(String cASSCODE) {
		c_ASS_CODE = cASSCODE;
	}
	public String getC_DAT_CODE() {
		return c_DAT_CODE;
	}
	public void setC_DAT_CODE(String cDATCODE) {
		c_DAT_CODE = cDATCODE;
	}
	public String getC_DC_CODE() {
		return c_DC_CODE;
	}
	public void setC_DC_CODE(String cDCCODE) {
		c_DC_CODE = cDCCODE;
	}
	/**
	 * The build date is held as text, and no check is made that it is a valid date.
	 */
	public String getD_BUILD() {
		return d_BUILD;
	}
	public void setD_BUILD(String dBUILD) {
		d_BUILD = dBUILD;
	}
	public String getD_CLOSE() {
		return d_CLOSE;
	}
	public void setD_CLOSE(String dCLOSE) {
		d_CLOSE = dCLOSE;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	public String getC_DV_PORT_CODE() {
		return c_DV_PORT_CODE;
	}
	public void setC_DV_PORT_CODE(String cDVPORTCODE) {
		c_DV_PORT_CODE = cDVPORTCODE;
	}
	public String getC_PORT_CODE_P() {
		return c_PORT_CODE_P;
	}
	public void setC_PORT_CODE_P(String cPORTCODEP) {
		c_PORT_CODE_P = cPORTCODEP;
	}
	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}
	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}
	/**
	 * The field spelling d_COLSE_ACC is kept in the accessor names. The value is a Date and is
	 * null until set.
	 */
	public Date getD_COLSE_ACC() {
		return d_COLSE_ACC;
	}
	public void setD_COLSE_ACC(Date d_COLSE_ACC) {
		this.d_COLSE_ACC = d_COLSE_ACC;
	}
	public String getC_ASSETS_CODE() {
		return c_ASSETS_CODE;
	}
	public void setC_ASSETS_CODE(String c_ASSETS_CODE) {
		this.c_ASSETS_CODE = c_ASSETS_CODE;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The field name starts with a capital C, but the accessor pair follows the same getC_/setC_
	 * pattern as the other fields.
	 */
	public String getC_KH_NATURE() {
		return C_KH_NATURE;
	}
	public void setC_KH_NATURE(String c_KH_NATURE) {
		C_KH_NATURE = c_KH_NATURE;
	}
	public String getD_RECORD() {
		return d_RECORD;
	}
	public void setD_RECORD(String d_RECORD) {
		this.d_RECORD = d_RECORD;
	}
	

	
}
