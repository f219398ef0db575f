/*
 * Carries a combined return: a data value of any type, header keys, paging and an operation result
 * string. It has no constructor, so every field stays null until set.
 */
package com.brabelor.framework.api.servlet.pojo;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.mvc.pojo.sysinit.HeadKey;

import java.util.List;

/**
 * <li>综合返回信息。</li>
 */

public class ReturnInfo {
	private Object dataValue;
	private List<HeadKey> headKeyList;
	private PageInation page;
	/**
	 * The field name starts upper case, so setOperRes assigns it without this.
	 */
	private String OperRes;

	public Object getDataValue() {
		return dataValue;
	}

	public void setDataValue(Object dataValue) {
		this.dataValue = dataValue;
	}

	public List<HeadKey> getHeadKeyList() {
		return headKeyList;
	}

	public void setHeadKeyList(List<HeadKey> headKeyList) {
		this.headKeyList = headKeyList;
	}

	public PageInation getPage() {
		return page;
	}

	public void setPage(PageInation page) {
		this.page = page;
	}

	public String getOperRes() {
		return OperRes;
	}

	public void setOperRes(String operRes) {
		OperRes = operRes;
	}
}
