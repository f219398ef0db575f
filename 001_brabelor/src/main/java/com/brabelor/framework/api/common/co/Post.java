/*
 * Holds one post record: its code, name, type, description, function category and authorization
 * group code. Every field except the function category starts as "". The function category starts
 * null, so its getter can return null on a fresh instance.
 */
package com.brabelor.framework.api.common.co;

/**
 *@Description:岗位
 */
public class Post extends AuditableParamPojo {
	
	/**
	 *岗位代码
	 */
	private String  c_POST_CODE = "";
	/**
	 *岗位名称
	 */
	private String  c_POST_NAME = "";
	/**
	 *岗位类型
	 */
	private String  c_DV_POST_TYPE = "";
	/**
	 *描述
	 */
	private String  c_DESC = "";
	/**
	 *功能分类
	 */
	private String  c_FUN_CLS;

	/**
	 * 授权组
	 */
	private String c_AUTH_ORG_CODE = "";

	/**
	 * Fixed at 1, and exposed through the static getSerialversionuid below.
	 */
	private static final long serialVersionUID = 1L;
	public String getC_POST_CODE() {
		return c_POST_CODE;
	}
	public void setC_POST_CODE(String cPOSTCODE) {
		c_POST_CODE = cPOSTCODE;
	}
	public String getC_POST_NAME() {
		return c_POST_NAME;
	}
	public void setC_POST_NAME(String cPOSTNAME) {
		c_POST_NAME = cPOSTNAME;
	}
	public String getC_DV_POST_TYPE() {
		return c_DV_POST_TYPE;
	}
	public void setC_DV_POST_TYPE(String cDVPOSTTYPE) {
		c_DV_POST_TYPE = cDVPOSTTYPE;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Returns null until set, because this field, unlike its siblings, has no initializer.
	 */
	public String getC_FUN_CLS() {
		return c_FUN_CLS;
	}
	public void setC_FUN_CLS(String c_FUN_CLS) {
		this.c_FUN_CLS = c_FUN_CLS;
	}
	/**
	 * Defaults to "", whereas CorpOrg's field of the same name defaults to "[root]".
	 */
	public String getC_AUTH_ORG_CODE() {
		return c_AUTH_ORG_CODE;
	}
	public void setC_AUTH_ORG_CODE(String c_AUTH_ORG_CODE) {
		this.c_AUTH_ORG_CODE = c_AUTH_ORG_CODE;
	}
}
