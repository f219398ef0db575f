/*
 * Holds a parameter record's use period as two Date values, plus the last modifier and modify time
 * as strings, on top of the fields inherited from BasePojo. Each field is read and written only
 * through its plain getter and setter.
 */
package com.brabelor.framework.api.common.co;

import java.util.Date;

/**
 * 基础参数类：带启用/停用日期和最后修改信息
 * <p>属性名 startUseDate、endUseDate、modifier、modifyDate 经 SQLBuilder 映射到列名，
 * AutoDateProc 按属性名 startUseDate/endUseDate 取列。
 */
public class ParamPojo extends BasePojo {

	private static final long serialVersionUID = 2716094523981476251L;

	/**
	 * 启用日期
	 */
	private Date startUseDate = null;

	/**
	 * 停用日期
	 */
	private Date endUseDate = null;

	/**
	 * 修改人
	 */
	private String modifier = "";

	/**
	 * 修改日期，格式 yyyyMMdd HH:mm:ss
	 */
	private String modifyDate = null;

	public Date getStartUseDate() {
		return startUseDate;
	}

	/**
	 * The Date is stored and returned by reference without a copy, so a caller who changes it
	 * afterwards also changes this bean.
	 */
	public void setStartUseDate(Date startUseDate) {
		this.startUseDate = startUseDate;
	}

	public Date getEndUseDate() {
		return endUseDate;
	}

	public void setEndUseDate(Date endUseDate) {
		this.endUseDate = endUseDate;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
}
