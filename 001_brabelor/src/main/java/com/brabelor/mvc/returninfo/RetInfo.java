/*
 * Carries the details of an operation's result as plain strings: message code, name and type,
 * cause and detail text, operation type, result and record count, function and root function
 * codes, log number and group. The class has no logic beyond its accessors and the one-argument
 * constructor. That constructor sets the group and fixes the terminal type to "SV".
 */
package com.brabelor.mvc.returninfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 返回信息: 信息类型、操作类型、操作结果等
 */
public class RetInfo {
	private String infoCode;
	private String infoName;
	private String infoType;
	private String cause;
	private String detailMsg;
	private String memo;
	/**
	 * The count is stored as text, so nothing here checks that it is numeric.
	 */
	private String recordOperCount;// 操作了多少条记录
	private String operRes;// 操作结果
	private String operType;
	
	private String detailInfo;//用来说明为什么失败或成功
	private String infoContent;//详细信息
	
	/**
	 * Created eagerly, so getSpecStrHs returns an empty map rather than null unless a setter later
	 * replaces it.
	 */
	private HashMap<String,String> specStrHs = new HashMap<String,String>();//特定字符串的hashmap
	
	/**
	 * This returns the live map, not a copy, so a caller that puts entries into it changes this
	 * object.
	 */
	public HashMap<String, String> getSpecStrHs() {
		return specStrHs;
	}

	public void setSpecStrHs(HashMap<String, String> specStrHs) {
		this.specStrHs = specStrHs;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	private String terminalType;

	
	public String getTerminalType() {
		return terminalType;
	}

	
	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	private String funCode;
	private String funName;
	private String rootFunCode;
	private String rootFunName;
	
	public String getFunCode() {
		return funCode;
	}

	
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	
	public String getFunName() {
		return funName;
	}

	
	public void setFunName(String funName) {
		this.funName = funName;
	}

	
	public String getRootFunCode() {
		return rootFunCode;
	}

	
	public void setRootFunCode(String rootFunCode) {
		this.rootFunCode = rootFunCode;
	}

	
	public String getRootFunName() {
		return rootFunName;
	}

	
	public void setRootFunName(String rootFunName) {
		this.rootFunName = rootFunName;
	}

	private String logNo;
	private String infoGroup;

	/**
	 * Starts as an empty list for the same reason as the map above, and setCidenList can replace
	 * it with null.
	 */
	private List<String> cidenList=new ArrayList<String>();

	public String getLogNo() {
		return logNo;
	}

	public void setLogNo(String logNo) {
		this.logNo = logNo;
	}

	public String getInfoGroup() {
		return infoGroup;
	}

	public void setInfoGroup(String infoGroup) {
		this.infoGroup = infoGroup;
	}

	public String getOperRes() {
		return operRes;
	}

	public void setOperRes(String operRes) {
		this.operRes = operRes;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	
	public String getRecordOperCount() {
		return recordOperCount;
	}

	
	public void setRecordOperCount(String recordOperCount) {
		this.recordOperCount = recordOperCount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getDetailMsg() {
		return detailMsg;
	}

	public void setDetailMsg(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	
	public String getInfoCode() {
		return infoCode;
	}

	
	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	
	public String getInfoName() {
		return infoName;
	}

	
	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	
	public String getInfoType() {
		return infoType;
	}

	
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	
	public String getCause() {
		return cause;
	}

	
	public void setCause(String cause) {
		this.cause = cause;
	}


	public String getInfoContent() {
		return infoContent;
	}


	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}


	public List<String> getCidenList() {
		return cidenList;
	}


	public void setCidenList(List<String> cidenList) {
		this.cidenList = cidenList;
	}


	/**
	 * Leaves every string field null, including terminalType, unlike the one-argument constructor.
	 */
	public RetInfo() {
	}

	public RetInfo(String infoGroup) {
		this.infoGroup = infoGroup;
		// A later call to setTerminalType can still replace this default.
		this.terminalType = "SV";
	}
}
