/*
 * Result of one task execution, which JAXB binds to a TaskExecuteResult XML element. It carries
 * the produced records, a wait flag, route and result parameter maps, a status code and message, a
 * skip flag, a business return code and message, error items, tags and monitor-record types. The
 * lists and codes start with defaults, while the maps stay null until they are set. main only
 * builds a sample result in memory.
 */
package com.brabelor.framework.api.task.pojo.automatic;

import com.brabelor.framework.api.common.co.BEN_RECORD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With XmlAccessType.FIELD, JAXB reads and writes the fields directly, so element names follow
 * field names such as isWait and MonitorTypeMap. Renaming a field therefore changes the XML.
 */
@XmlRootElement(name = "TaskExecuteResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class TaskExecuteResult {

	/**
	 * Starts empty, so getListRecord returns a list, not null, unless null is passed to the
	 * setter.
	 */
	private List<BEN_RECORD> listRecord = new ArrayList<BEN_RECORD>();
	private boolean isWait=false;
	/**
	 * Both parameter maps stay null until their setter is called, so readers must check for null
	 * first.
	 */
	private HashMap<String,String> routeParams;
	private HashMap<String,String> resultParams;
	
	private String result;
	private String resultMsg;
	private String skipFlag="";
	/**
	 * 业务执行返回码
	 */
	private String busiExeResult="000000";
	/**
	 * 业务执行返回信息
	 */
	private String busiExeMsg="";
	
	/**
	 * Starts as an empty list, so error items can be appended without a setter call.
	 */
	private List<String> errorItemList=new ArrayList<String>();
	private HashMap<String, String> tag;
	/**
	 * 监控记录类型
	 **/
	private HashMap<String, String> MonitorTypeMap;
	
	
	
	public List<String> getErrorItemList() {
		return errorItemList;
	}

	public void setErrorItemList(List<String> errorItemList) {
		this.errorItemList = errorItemList;
	}

	public String getBusiExeResult() {
		return busiExeResult;
	}

	public void setBusiExeResult(String busiExeResult) {
		this.busiExeResult = busiExeResult;
	}

	public String getBusiExeMsg() {
		return busiExeMsg;
	}

	public void setBusiExeMsg(String busiExeMsg) {
		this.busiExeMsg = busiExeMsg;
	}

	public boolean isWait() {
		return isWait;
	}

	public void setWait(boolean isWait) {
		this.isWait = isWait;
	}

	public List<BEN_RECORD> getListRecord() {
		return listRecord;
	}

	public void setListRecord(List<BEN_RECORD> listRecord) {
		this.listRecord = listRecord;
	}

	public HashMap<String, String> getRouteParams() {
		return routeParams;
	}

	public void setRouteParams(HashMap<String, String> routeParams) {
		this.routeParams = routeParams;
	}
	
	public HashMap<String, String> getResultParams() {
		return resultParams;
	}

	public void setResultParams(HashMap<String, String> resultParams) {
		this.resultParams = resultParams;
	}
	
	public HashMap<String, String> getTag() {
		return tag;
	}

	public void setTag(HashMap<String, String> tag) {
		this.tag = tag;
	}

	/**
	 * 状态码
	 **/
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getSkipFlag() {
		return skipFlag;
	}

	public void setSkipFlag(String skipFlag) {
		this.skipFlag = skipFlag;
	}

	@Override
	public String toString() {
		// Leaves out listRecord, errorItemList, skipFlag and MonitorTypeMap, so output built from
		// it shows no records, error items or monitor types.
		return "TaskExecuteResult [isWait=" + isWait + ", routeParams=" + routeParams + ", resultParams=" + resultParams
				+ ", result=" + result + ", resultMsg=" + resultMsg + ", busiExeResult=" + busiExeResult
				+ ", busiExeMsg=" + busiExeMsg + ", tag=" + tag + "]";
	}
	
	
	/**
	 * Sets the status "000000" and two route entries on a fresh object. Nothing is printed or kept
	 * after it returns.
	 */
	public static void main(String[] args){
		
		TaskExecuteResult objTaskExecuteResult =new TaskExecuteResult();
		objTaskExecuteResult.setResult("000000");
		HashMap<String,String> routeParams =new HashMap<String,String>();
		routeParams.put("execResult","success");
		routeParams.put("execResult1","fail");
		
		objTaskExecuteResult.setRouteParams(routeParams);
		
	}

	/**
	 * 返回监控记录信息
	 */
	public HashMap<String, String> getMonitorTypeMap() {
		return MonitorTypeMap;
	}

	/**
	 * 设置监控记录信息
	 */
	public void setMonitorTypeMap(HashMap<String, String> monitorTypeMap) {
		// The field name is capitalised, so the assignment needs no "this" to tell it apart from
		// the parameter.
		MonitorTypeMap = monitorTypeMap;
	}
	
	

}
