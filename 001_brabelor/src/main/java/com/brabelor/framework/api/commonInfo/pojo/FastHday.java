/*
 * Holds one holiday-calendar entry with its group code, date, date type, year and description,
 * exposed through plain getters and setters, while auditing fields come from AuditableParamPojo.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 节假日信息项
 */
public class FastHday extends AuditableParamPojo {

	private String c_HDAY_CODE = "";// 节假日组代码
	/**
	 * The date is kept as text, so nothing here checks its format, and an entry that was never set
	 * reads as 9998-12-31.
	 */
	private String d_HDAY = "9998-12-31";// 节假日日期
	private String c_DATE_TYPE = "";// 日期类型
	/**
	 * Set apart from d_HDAY, so nothing here keeps the year and the date in agreement.
	 */
	private int n_YEAR = 0;// 年份
	private String c_DESC = "";// 描述

	public int getN_YEAR() {
		return n_YEAR;
	}

	public void setN_YEAR(int nyear) {
		n_YEAR = nyear;
	}

	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}

	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}

	public String getD_HDAY() {
		return d_HDAY;
	}

	public void setD_HDAY(String dHDAY) {
		d_HDAY = dHDAY;
	}

	public String getC_DATE_TYPE() {
		return c_DATE_TYPE;
	}

	public void setC_DATE_TYPE(String cDATETYPE) {
		c_DATE_TYPE = cDATETYPE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
