/*
 * Holds the result of a query or other call that returns data: BasePojo rows, header keys, paging,
 * display conversion maps, an operation result string, a menu id and a free return value. The
 * constructor fills every field with an empty list, map, PageInation or string, so each getter
 * returns non-null until a setter is given null. setDataList also records listDataClass from the
 * first row.
 */
package com.brabelor.framework.api.servlet.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.utils.ParameterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询等带返回值的pojo封装对象。
 * 
 */

public class QueryRes {

	private List<BasePojo> dataList;
	private List<HeadKey> headKeyList;
	private Object retValue;
	private HashMap<String, HashMap<String, String>> showConvertAssemble;
	private PageInation page;
	private String operRes;
	private String listDataClass;
	private String menuId;

	public QueryRes() {
		super();
		dataList = new ArrayList<BasePojo>();
		headKeyList = new ArrayList<HeadKey>();
		showConvertAssemble = new HashMap<String, HashMap<String, String>>();
		page = new PageInation();
		operRes = "";
		listDataClass = "";
		menuId = "";
		// retValue starts as an empty String rather than null, so a null check on getRetValue
		// fails until null is set.
		retValue = "";
	}

	public PageInation getPage() {
		return page;
	}

	public void setPage(PageInation pageInation) {
		this.page = pageInation;
	}

	public List<BasePojo> getDataList() {
		return dataList;
	}

	public void setDataList(List<BasePojo> dataList) {
		this.dataList = dataList;
		// An empty list keeps the earlier listDataClass, while a null list throws
		// NullPointerException here after the field is already assigned.
		if (dataList.size() > 0) {
			this.listDataClass = ParameterUtil.getListObjClassShortName(dataList.get(0));
		}

	}

	public List<HeadKey> getHeadKeyList() {
		return headKeyList;
	}

	public void setHeadKeyList(List<HeadKey> headKeyList) {
		this.headKeyList = headKeyList;
	}

	public HashMap<String, HashMap<String, String>> getShowConvertAssemble() {
		return showConvertAssemble;
	}

	public void setShowConvertAssemble(HashMap<String, HashMap<String, String>> showConvertAssemble) {
		this.showConvertAssemble = showConvertAssemble;
	}

	public String getOperRes() {
		return operRes;
	}

	public void setOperRes(String operRes) {
		this.operRes = operRes;
	}

	public String getListDataClass() {
		return listDataClass;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * Calling this after setDataList replaces the derived name, and a later setDataList with rows
	 * overwrites it again.
	 */
	public void setListDataClass(String listDataClass) {
		this.listDataClass = listDataClass;
	}

	public Object getRetValue() {
		return retValue;
	}

	public void setRetValue(Object retValue) {
		this.retValue = retValue;
	}
}
