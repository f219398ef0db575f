/*
 * Carries the query parameters for a user's permission lookup: a function code, an authorization
 * organization code and an integer flag. Unlike the other records here, the two strings default to
 * null rather than "", and the flag defaults to 0.
 */
package com.brabelor.framework.api.common.co;

/***
 *用户权限查询POJO类
 */
public class AuthOrgFilter {
	/**
	 * 功能类
	 */
	private String funCode;
	
	/**
	 * 授权机构代码
	 */
	private String authOrgCode;
	
	/**
	 * 是否需要机构权限
	 */
	private int N_AUTHORG;

	/**
	 * Returns 0 until set. The code here gives no meaning to any particular value; callers decide
	 * what 0 means.
	 */
	public int getN_AUTHORG() {
		return N_AUTHORG;
	}

	public void setN_AUTHORG(int n_AUTHORG) {
		N_AUTHORG = n_AUTHORG;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getAuthOrgCode() {
		return authOrgCode;
	}

	public void setAuthOrgCode(String authOrgCode) {
		this.authOrgCode = authOrgCode;
	}
}
