/*
 * Holds the per-type summary that StatiscInfoBuilder.buildMainDetailInfo fills for the report. It
 * carries an id taken from the type code, the display name, counts, short error and normal item
 * lists, and description maps split into error, success and combined lists. All fields are plain
 * get/set pairs with no checks.
 */
package com.brabelor.framework.init.monitor.statistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 详情信息
 * 
 */
public class MainDetailInfo {
	/**
	 * The list fields start as empty lists, so a fresh instance returns empty lists rather than
	 * null until a setter replaces them.
	 */
	private String id = "";
	private List<DetailInfo> errorList =new ArrayList<DetailInfo>();
	private List<DetailInfo> normalList =new ArrayList<DetailInfo>();
	private List<Map<String,String>> errorDetail=new ArrayList<Map<String,String>>();
	private List<Map<String,String>> successDetail=new ArrayList<Map<String,String>>();
	/**
	 * Combined list in which, when built by StatiscInfoBuilder, each map carries an "error" key of
	 * "true" or "false".
	 */
	private List<Map<String,String>> allDetail=new ArrayList<Map<String,String>>();
	private int errorCount;
	private int successCount;
	/**
	 * Set by buildMainDetailInfo to errorCount plus successCount; nothing here enforces that sum.
	 */
	private int allCount;
	private String name;

	public List<DetailInfo> getErrorList() {
		return errorList;
	}

	public void setErrorList(List<DetailInfo> errorList) {
		this.errorList = errorList;
	}

	public List<DetailInfo> getNormalList() {
		return normalList;
	}

	public void setNormalList(List<DetailInfo> normalList) {
		this.normalList = normalList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Map<String, String>> getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(List<Map<String, String>> errorDetail) {
		this.errorDetail = errorDetail;
	}

	public List<Map<String, String>> getSuccessDetail() {
		return successDetail;
	}

	public void setSuccessDetail(List<Map<String, String>> successDetail) {
		this.successDetail = successDetail;
	}

	public List<Map<String, String>> getAllDetail() {
		return allDetail;
	}

	public void setAllDetail(List<Map<String, String>> allDetail) {
		this.allDetail = allDetail;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
