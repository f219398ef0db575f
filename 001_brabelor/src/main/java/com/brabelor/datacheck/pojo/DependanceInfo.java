package com.brabelor.datacheck.pojo;

import com.brabelor.datacheck.pojo.cfg.FieldInfo;
import com.brabelor.datacheck.pojo.cfg.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 校验具体项附属存储内容
 * @description：负责存储依赖项实体
 */
public class DependanceInfo {

	private String dependanceId;//存储依赖ID编号
	private String checkItemId;//存储数据项
	private String dependanceName;//存储依赖名字
	/**
	 * tableInfo and fieldList start non-null and produreName starts empty. The id and name fields
	 * stay null until set.
	 */
	private TableInfo tableInfo = new TableInfo();//存储主表
	private List<FieldInfo> fieldList = new ArrayList<FieldInfo>();//存储关联的字段
	private String produreName = "";
	private String checkItemName;//存储数据项名字

	public String getCheckItemId() {
		return checkItemId;
	}
	public void setCheckItemId(String checkItemId) {
		this.checkItemId = checkItemId;
	}
	/**
	 * @return the dependanceId
	 */
	public String getDependanceId() {
		return dependanceId;
	}
	/**
	 * @param dependanceId the dependanceId to set
	 */
	public void setDependanceId(String dependanceId) {
		this.dependanceId = dependanceId;
	}
	/**
	 * @return the dependanceName
	 */
	public String getDependanceName() {
		return dependanceName;
	}
	/**
	 * @param dependanceName the dependanceName to set
	 */
	public void setDependanceName(String dependanceName) {
		this.dependanceName = dependanceName;
	}
	/**
	 * @return the fieldList
	 */
	public List<FieldInfo> getFieldList() {
		// Returns the live list, so changes made by the caller show up here.
		return fieldList;
	}
	/**
	 * @param fieldList the fieldList to set
	 */
	public void setFieldList(List<FieldInfo> fieldList) {
		// Stores the given list itself, not a copy. A null argument replaces the default empty
		// list.
		this.fieldList = fieldList;
	}
	/**
	 * @return the tableInfo
	 */
	public TableInfo getTableInfo() {
		return tableInfo;
	}
	/**
	 * @param tableInfo the tableInfo to set
	 */
	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}
	/**
	 * @return the produreName
	 */
	public String getProdureName() {
		return produreName;
	}
	/**
	 * @param produreName the produreName to set
	 */
	public void setProdureName(String produreName) {
		this.produreName = produreName;
	}
	/**
	 * @return the checkItemName
	 */
	public String getCheckItemName() {
		return checkItemName;
	}
	public void setCheckItemName(String checkItemname) {
		this.checkItemName = checkItemname;
	}

}
