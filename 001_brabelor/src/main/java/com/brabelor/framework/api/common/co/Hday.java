/*
 * Holiday record with a code, a date, a date type, a year and a description, on top of the
 * inherited audit fields. Every string field starts non-null: the date holds a fixed default
 * string and the rest hold "". n_YEAR starts at 0, so getters return these values until a setter
 * runs.
 */
package com.brabelor.framework.api.common.co;

public class Hday extends AuditableParamPojo {
	private String c_HDAY_CODE = "";
	/**
	 * Kept as a string, not a Date, so the default and any value set here are stored as given,
	 * with no parsing.
	 */
	private String d_HDAY = "9998-12-31";
	private String c_DATE_TYPE = "";
	private int n_YEAR = 0;
	private String c_DESC = "";
	private static final long serialVersionUID = 1L;

	public int getN_YEAR() {
		return n_YEAR;
	}

	public void setN_YEAR(int nYEAR) {
		n_YEAR = nYEAR;
	}

	/**
	 * @return 节假日代码
	 */
	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}

	/**
	 * @param cHDAYCODE
	 *            节假日代码
	 */
	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}

	/**
	 * @return 节假日日期
	 */
	public String getD_HDAY() {
		return d_HDAY;
	}

	/**
	 * @param dHDAY
	 *            节假日日期
	 */
	public void setD_HDAY(String dHDAY) {
		d_HDAY = dHDAY;
	}

	/**
	 * @return 日期类型
	 */
	public String getC_DATE_TYPE() {
		return c_DATE_TYPE;
	}

	/**
	 * @param cDATETYPE
	 *            日期类型
	 */
	public void setC_DATE_TYPE(String cDATETYPE) {
		c_DATE_TYPE = cDATETYPE;
	}

	/**
	 * @return 备注
	 */
	public String getC_DESC() {
		return c_DESC;
	}

	/**
	 * @param cDESC
	 *            备注
	 */
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
