/*
 * Mirrors the eight QueryRes fields, dataList through retValue, with every field typed as String
 * so each part of a result is held as text. Nothing here converts between the two classes, so the
 * caller must build each string. There is no constructor, so every field starts null.
 */
package com.brabelor.framework.api.servlet.pojo;

public class TransDataObj {
	private String dataList;
	private String headKeyList;
	private String showConvertAssemble;
	private String page;
	private String operRes;
	private String listDataClass;
	private String menuId;
	/**
	 * QueryRes keeps retValue as Object, so a non-string value must be turned into text before
	 * setRetValue.
	 */
	private String retValue;

	public String getDataList() {
		return dataList;
	}

	/**
	 * Unlike QueryRes.setDataList, this does not derive listDataClass, so setListDataClass must be
	 * called separately.
	 */
	public void setDataList(String dataList) {
		this.dataList = dataList;
	}

	public String getHeadKeyList() {
		return headKeyList;
	}

	public void setHeadKeyList(String headKeyList) {
		this.headKeyList = headKeyList;
	}

	public String getShowConvertAssemble() {
		return showConvertAssemble;
	}

	public void setShowConvertAssemble(String showConvertAssemble) {
		this.showConvertAssemble = showConvertAssemble;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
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

	public void setListDataClass(String listDataClass) {
		this.listDataClass = listDataClass;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getRetValue() {
		return retValue;
	}

	public void setRetValue(String retValue) {
		this.retValue = retValue;
	}
}
