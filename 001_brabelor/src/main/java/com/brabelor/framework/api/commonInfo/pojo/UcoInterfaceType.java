/*
 * Describes one entry of a third-party enumeration by its code, name and parent code. Entries form
 * a tree through c_INF_CODE_P, and unlike the other pojos this one extends BasePojo.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

//第三方枚举
public class UcoInterfaceType extends BasePojo{

	private static final long serialVersionUID = 1L;
	
	private String c_INF_CODE = "";//当前枚举编号
	private String c_INF_NAME = "";//枚举名称
	/**
	 * Points at another entry's c_INF_CODE, and an empty string means no parent was set.
	 */
	private String c_INF_CODE_P ="";//上级枚举编号
	
	public String getC_INF_CODE() {
		return c_INF_CODE;
	}
	public void setC_INF_CODE(String c_INF_CODE) {
		this.c_INF_CODE = c_INF_CODE;
	}
	public String getC_INF_NAME() {
		return c_INF_NAME;
	}
	public void setC_INF_NAME(String c_INF_NAME) {
		this.c_INF_NAME = c_INF_NAME;
	}
	public String getC_INF_CODE_P() {
		return c_INF_CODE_P;
	}
	public void setC_INF_CODE_P(String c_INF_CODE_P) {
		this.c_INF_CODE_P = c_INF_CODE_P;
	}
}
