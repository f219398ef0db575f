/*
 * Holds a variable's name, type, value and mapping together with a function code, as string
 * properties on a BasePojo subclass without XML binding.
 */
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

public class SysFunVariableMappingModel extends BasePojo{
	private static final long serialVersionUID = 1L;
	private String c_NAME;
	private String c_TYPE;
	private String c_VALUE;
	private String c_FUN_CODE;
	private String c_MAPPING;
	
	/**
	 * Setters take plain parameter names such as mapping and varName but write the upper-case C_
	 * fields, so property names follow the fields.
	 */
	public String getC_MAPPING() {
		return c_MAPPING;
	}
	public void setC_MAPPING(String mapping) {
		c_MAPPING = mapping;
	}
	public String getC_NAME() {
		return c_NAME;
	}
	public void setC_NAME(String varName) {
		c_NAME = varName;
	}
	public String getC_TYPE() {
		return c_TYPE;
	}
	public void setC_TYPE(String varType) {
		c_TYPE = varType;
	}
	public String getC_VALUE() {
		return c_VALUE;
	}
	public void setC_VALUE(String varValue) {
		c_VALUE = varValue;
	}
	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}
	public void setC_FUN_CODE(String funCode) {
		c_FUN_CODE = funCode;
	}
	
	
	
}
