package com.brabelor.framework.api.common.co;

/**
 * 带审核属性的基础参数类
 */
public class AuditableParamPojo extends ParamPojo {

	private static final long serialVersionUID = 7421487517647579732L;
		
	/** 
	 * 审核状态
	 */
	private int auditState = 0;

	/**
	 * 操作人
	 */
	private String operator = "";
	/**
	 * 操作日期
	 */
	private String auditDate = null;
	
	/**
	 * @return 审核状态
	 */
	public int getAuditState() {
		// Defaults to 0 when it is never set.
		return auditState;
	}

	/**
	 * 审核状态
	 * @param auditState
	 */
	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	/**
	 * @return 操作人
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * @param operator 操作人
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * @return 操作日期
	 */
	public String getAuditDate() {
		// Null until set, unlike operator, which defaults to an empty string.
		return auditDate;
	}

	/**
	 * @param auditDate 操作日期
	 */
	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	/**
	 * Static accessor for this class's own serial id. Subclasses declare their own field and their
	 * own accessor.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
