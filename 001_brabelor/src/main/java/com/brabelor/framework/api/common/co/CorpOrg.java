/*
 * Holds one organization: its code, name, parent organization code, description and the code of
 * the authorization group above it. All fields are strings. Every one except the authorization
 * group code starts empty, and that one starts as "[root]". Setters store their argument
 * unchanged, so null can replace a default.
 */
package com.brabelor.framework.api.common.co;

/**
 *@Description:机构
 */
public class CorpOrg extends AuditableParamPojo {
	
	/**
	 *机构代码
	 */
	private String  c_CORP_ORG_CODE = "";
	/**
	 *机构名称
	 */
	private String  c_CORP_ORG_NAME = "";
	/**
	 *上级机构代码
	 */
	private String  c_CORP_ORG_CODE_P = "";
	/**
	 *上级权限组代码
	 */
	
	private String c_AUTH_ORG_CODE ="[root]";
	/**
	 *描述
	 */
	private String  c_DESC = "";

	/**
	 * Fixed at 1, and exposed through the static getSerialversionuid below.
	 */
	private static final long serialVersionUID = 1L;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getC_CORP_ORG_CODE() {
		return c_CORP_ORG_CODE;
	}
	public void setC_CORP_ORG_CODE(String cCORPORGCODE) {
		c_CORP_ORG_CODE = cCORPORGCODE;
	}
	public String getC_CORP_ORG_NAME() {
		return c_CORP_ORG_NAME;
	}
	public void setC_CORP_ORG_NAME(String cCORPORGNAME) {
		c_CORP_ORG_NAME = cCORPORGNAME;
	}
	public String getC_CORP_ORG_CODE_P() {
		return c_CORP_ORG_CODE_P;
	}
	public void setC_CORP_ORG_CODE_P(String cCORPORGCODEP) {
		c_CORP_ORG_CODE_P = cCORPORGCODEP;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	/**
	 * Returns "[root]" until the setter runs. Post's field of the same name starts as "", so code
	 * that compares the two must allow for both defaults.
	 */
	public String getC_AUTH_ORG_CODE() {
		return c_AUTH_ORG_CODE;
	}
	public void setC_AUTH_ORG_CODE(String c_AUTH_ORG_CODE) {
		this.c_AUTH_ORG_CODE = c_AUTH_ORG_CODE;
	}
	
}
