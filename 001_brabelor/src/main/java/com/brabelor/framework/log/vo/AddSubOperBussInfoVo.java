/*
 * Argument bean for IOperLog.addSubOperBussInfo, marked with ControllerMixArgu. Every field is a
 * String with a getter and setter, so values such as date and result arrive as unparsed text.
 */
package com.brabelor.framework.log.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * IOperLog.addSubOperBussInfo 的合并参数，字段名同 LinkControllerMethodArgu。
 */
@ControllerMixArgu
public class AddSubOperBussInfoVo {

	private String portCode;

	/**
	 * This class does no parsing or format checking of the date.
	 */
	private String date;

	private String items;

	private String userId;

	private String funCode;

	private String result;

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
