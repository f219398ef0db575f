/*
 * Holds a function code with an operation name, operation id and bundle id as string properties on
 * a BasePojo subclass, with no XML binding; its function code and bundle id correspond to the
 * funCode and bundleId carried by SysFun.
 */
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

public class SysFunModel extends BasePojo{
	private static final long serialVersionUID = 1L;
	private String c_FUN_CODE;
	private String c_OPERATION_NAME;
	private String c_OPERATION_ID;
	private String c_BUNDLE_ID;
	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}
	public void setC_FUN_CODE(String funCode) {
		c_FUN_CODE = funCode;
	}
	public String getC_OPERATION_NAME() {
		return c_OPERATION_NAME;
	}
	public void setC_OPERATION_NAME(String operationName) {
		c_OPERATION_NAME = operationName;
	}
	public String getC_OPERATION_ID() {
		return c_OPERATION_ID;
	}
	public void setC_OPERATION_ID(String operationId) {
		c_OPERATION_ID = operationId;
	}
	public String getC_BUNDLE_ID() {
		return c_BUNDLE_ID;
	}
	public void setC_BUNDLE_ID(String bundleId) {
		c_BUNDLE_ID = bundleId;
	}
}
