package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * 节假日组
 */
public class FastHdayGroup extends AuditableParamPojo {
	/**
	 * Every field starts as an empty string rather than null, until a setter replaces it.
	 */
	public FastHdayGroup(){
	}
	/**
	 * The same group code that FastHday and FastMkt hold in their own c_HDAY_CODE fields.
	 */
	private String c_HDAY_CODE = "";//主键节假日组编号
	private String c_HDAY_NAME = "";//组名称
	private String c_DESC = "";//描述
	/**
	 * @return c_HDAY_CODE
	 */
	public String getC_HDAY_CODE() {
		return c_HDAY_CODE;
	}
	/**
	 * @param cHDAYCODE 要设置的 c_HDAY_CODE
	 */
	public void setC_HDAY_CODE(String cHDAYCODE) {
		c_HDAY_CODE = cHDAYCODE;
	}
	/**
	 * @return c_HDAY_NAME
	 */
	public String getC_HDAY_NAME() {
		return c_HDAY_NAME;
	}
	/**
	 * @param cHDAYNAME 要设置的 c_HDAY_NAME
	 */
	public void setC_HDAY_NAME(String cHDAYNAME) {
		c_HDAY_NAME = cHDAYNAME;
	}
	/**
	 * @return c_DESC
	 */
	public String getC_DESC() {
		return c_DESC;
	}
	/**
	 * @param cDESC 要设置的 c_DESC
	 */
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	
	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
