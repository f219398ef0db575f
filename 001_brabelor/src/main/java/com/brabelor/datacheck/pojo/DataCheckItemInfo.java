/*
 * Bean for one data item: its id, name and main table, plus two string maps holding the ids of its
 * check points and dependences. Both maps start empty, so getCheckPointMap returns non-null unless
 * the setter is given null. The table and the dependence map can be set but not read.
 */
package com.brabelor.datacheck.pojo;

import com.brabelor.datacheck.pojo.cfg.TableInfo;

import java.util.HashMap;

/**
 * 校验数据项
 * @description：负责存储数据项及其校验点、依赖项的ID
 */
public class DataCheckItemInfo {

	private String itemId;//数据项ID
	private String itemName;//数据项名字
	private TableInfo tableInfo;//数据项主表
	private HashMap<String, String> checkPointMap = new HashMap<String, String>();//校验点ID
	private HashMap<String, String> dependanceMap = new HashMap<String, String>();//依赖项ID

	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}
	public HashMap<String, String> getCheckPointMap() {
		return checkPointMap;
	}
	public void setCheckPointMap(HashMap<String, String> checkPointMap) {
		this.checkPointMap = checkPointMap;
	}
	public void setDependanceMap(HashMap<String, String> dependanceMap) {
		this.dependanceMap = dependanceMap;
	}
}
