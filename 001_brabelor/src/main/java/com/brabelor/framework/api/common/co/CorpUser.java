/*
 * Adds a single user attribute string, which starts empty, to the organization record. Every other
 * field and default comes from CorpOrg.
 */
package com.brabelor.framework.api.common.co;

public class CorpUser extends CorpOrg {
	private static final long serialVersionUID = 1L;
	/**
	 * 用户属性
	 */
	private String c_DATA_TYPE ="" ;

	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String cDATATYPE) {
		c_DATA_TYPE = cDATATYPE;
	}
}
