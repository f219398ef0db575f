/*
 * Serializable holder for one audit process configuration entry, extending AuditableParamPojo. It
 * binds a function, a business type and a button, each kept as a code with its display name, to a
 * process code and name, plus a description. Each getter and setter only returns or stores its
 * field, with no checks or conversion.
 */
package com.brabelor.framework.workflow.check;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class CheckProcessInfo extends AuditableParamPojo {
	/**
	 * The fixed value keeps serialized instances compatible while the class changes, as long as
	 * this number stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private String c_Fun_Code;// 功能码

	private String c_Fun_Name;// 功能名称

	private String c_Biz_Type;// 业务类型

	private String c_Biz_Type_Name;// 业务类型名称

	private String c_Btn_Code;// 业务按钮

	private String c_Btn_Name;// 业务按钮名称

	/**
	 * The process code and name identify the audit process run for the function, business type and
	 * button above.
	 */
	private String c_Process_Code;// 审核流程一览编码

	private String c_Process_Name;// 审核流程一览名称

	private String c_Desc;// 描述

	public String getC_Btn_Code() {
		return c_Btn_Code;
	}

	public void setC_Btn_Code(String cBtnCode) {
		c_Btn_Code = cBtnCode;
	}

	public String getC_Btn_Name() {
		return c_Btn_Name;
	}

	public void setC_Btn_Name(String cBtnName) {
		c_Btn_Name = cBtnName;
	}

	public String getC_Fun_Code() {
		return c_Fun_Code;
	}

	public void setC_Fun_Code(String cFunCode) {
		c_Fun_Code = cFunCode;
	}

	public String getC_Fun_Name() {
		return c_Fun_Name;
	}

	public void setC_Fun_Name(String cFunName) {
		c_Fun_Name = cFunName;
	}

	public String getC_Biz_Type() {
		return c_Biz_Type;
	}

	public void setC_Biz_Type(String cBizType) {
		c_Biz_Type = cBizType;
	}

	public String getC_Biz_Type_Name() {
		return c_Biz_Type_Name;
	}

	public void setC_Biz_Type_Name(String cBizTypeName) {
		c_Biz_Type_Name = cBizTypeName;
	}

	public String getC_Process_Name() {
		return c_Process_Name;
	}

	public void setC_Process_Name(String cProcessName) {
		c_Process_Name = cProcessName;
	}

	public String getC_Process_Code() {
		return c_Process_Code;
	}

	public void setC_Process_Code(String cProcessCode) {
		c_Process_Code = cProcessCode;
	}

	public String getC_Desc() {
		return c_Desc;
	}

	public void setC_Desc(String cDesc) {
		c_Desc = cDesc;
	}

	/**
	 * Returns the constant 1L declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
