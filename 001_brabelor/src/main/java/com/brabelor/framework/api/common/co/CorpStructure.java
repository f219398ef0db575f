/*
 * Adds one data-type string, defaulting to "", to the fields inherited from User.
 */
package com.brabelor.framework.api.common.co;

public class CorpStructure extends User {

	private static final long serialVersionUID = 9136250445456646761L;
	
	private String c_DATA_TYPE="";

	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String cDATATYPE) {
		c_DATA_TYPE = cDATATYPE;
	}

	
	
	
}
