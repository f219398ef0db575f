/*
 * Holds one authorization organization as four strings: its code, name, parent code and
 * description. Each field starts as an empty string, so a fresh instance never returns null from a
 * getter. The setters store whatever they are given, including null, without checking it.
 */
package com.brabelor.framework.api.common.co;

public class AuthOrg extends AuditableParamPojo{
	/**
	 * 授权机构代码
	 */
	private String c_AUTH_ORG_CODE = "";
	/**
	 * 授权机构名称
	 */
	private String c_AUTH_ORG_NAME = "";
	/**
	 * 上级授权代码
	 */
	private String c_AUTH_ORG_CODE_P = "";
	/**
	 * 描述
	 */
	private String c_DESC = "";
	/**
	 * Fixed at 1. AuthCorpOrg declares its own constant with the same value, and
	 * getSerialversionuid in each class returns only that class's constant.
	 */
	private static final long serialVersionUID = 1L;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getC_AUTH_ORG_CODE() {
		return c_AUTH_ORG_CODE;
	}
	public void setC_AUTH_ORG_CODE(String cAUTHORGCODE) {
		c_AUTH_ORG_CODE = cAUTHORGCODE;
	}
	public String getC_AUTH_ORG_NAME() {
		return c_AUTH_ORG_NAME;
	}
	public void setC_AUTH_ORG_NAME(String cAUTHORGNAME) {
		c_AUTH_ORG_NAME = cAUTHORGNAME;
	}
	public String getC_AUTH_ORG_CODE_P() {
		return c_AUTH_ORG_CODE_P;
	}
	public void setC_AUTH_ORG_CODE_P(String cAUTHORGCODEP) {
		c_AUTH_ORG_CODE_P = cAUTHORGCODEP;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}
	
}
