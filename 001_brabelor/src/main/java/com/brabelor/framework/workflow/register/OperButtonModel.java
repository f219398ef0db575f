/*
 * Describes a button as five string properties (button id, name, status, operation and function
 * code) on a BasePojo subclass with no XML binding; its C_FUN_CODE property has the same name as
 * the one in SysFunModel and SysFunVariableMappingModel.
 */
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

public class OperButtonModel extends BasePojo{
	private static final long serialVersionUID = 1L;
	private String c_BUTTON_ID;
	private String c_NAME;
	private String c_STATUS;
	private String c_OPERATION;
	private String c_FUN_CODE;
	public String getC_BUTTON_ID() {
		return c_BUTTON_ID;
	}
	public void setC_BUTTON_ID(String buttonId) {
		c_BUTTON_ID = buttonId;
	}
	public String getC_NAME() {
		return c_NAME;
	}
	public void setC_NAME(String name) {
		c_NAME = name;
	}
	public String getC_STATUS() {
		return c_STATUS;
	}
	public void setC_STATUS(String status) {
		c_STATUS = status;
	}
	public String getC_OPERATION() {
		return c_OPERATION;
	}
	public void setC_OPERATION(String operation) {
		c_OPERATION = operation;
	}
	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}
	public void setC_FUN_CODE(String funCode) {
		c_FUN_CODE = funCode;
	}
	
}
