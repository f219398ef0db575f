/*
 * Holds a delegate's name, delegate class and bundle id as plain string properties on a BasePojo
 * subclass, with getters and setters named after the upper-case C_ fields and no XML annotations.
 */
package com.brabelor.framework.workflow.register;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomDelegateModel extends BasePojo{
	private static final long serialVersionUID = 1L;
	private String c_NAME;
	private String c_DELEGATE_CLASS;
	private String c_BUNDLE_ID;
	public String getC_NAME() {
		return c_NAME;
	}
	public void setC_NAME(String name) {
		c_NAME = name;
	}
	public String getC_DELEGATE_CLASS() {
		return c_DELEGATE_CLASS;
	}
	public void setC_DELEGATE_CLASS(String delegateClass) {
		c_DELEGATE_CLASS = delegateClass;
	}
	public String getC_BUNDLE_ID() {
		return c_BUNDLE_ID;
	}
	public void setC_BUNDLE_ID(String bundleId) {
		c_BUNDLE_ID = bundleId;
	}
}
