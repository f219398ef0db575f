/*
 * Extends the authorization organization record with an authorization value and an organization
 * type. Both fields start as empty strings, so their getters return "" rather than null until a
 * setter runs.
 */
package com.brabelor.framework.api.common.co;

/**
 * 说明：	授权机构维护
 * 包：	com.brabelor.framework.api.common.co
 */
public class AuthCorpOrg extends AuthOrg{

	private String c_AUTH_VALUE = "";	//	授权值

	private String c_ORG_TYPE = "";		//	融入机构的类型

	private static final long serialVersionUID = 1L;

	public String getC_AUTH_VALUE() {
		return c_AUTH_VALUE;
	}

	public void setC_AUTH_VALUE(String c_AUTH_VALUE) {
		this.c_AUTH_VALUE = c_AUTH_VALUE;
	}

	public String getC_ORG_TYPE() {
		return c_ORG_TYPE;
	}

	public void setC_ORG_TYPE(String c_ORG_TYPE) {
		this.c_ORG_TYPE = c_ORG_TYPE;
	}

	/**
	 * Static accessor for the serialization version constant, which is fixed at 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
