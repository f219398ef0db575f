/*
 * Tracks one user's status for a function code: the codes, a log id, and the business items filed
 * by item code. Its key joins funCode and userCode with tabs.
 */
package com.brabelor.busoper.status.pojo;

import java.util.HashMap;

public final class UserStatus implements IKey{

	/**
	 * idfCode and logId keep their empty defaults here.
	 */
	public UserStatus(String userCode, String funCode){
		this.userCode = userCode;
		this.funCode = funCode;
	}

	public UserStatus() {
		super();
	}

	/**
	 * Runs when the collector reclaims the object; after it runs, bizItems is null.
	 */
	@Override
	public void finalize() throws Throwable {
		userCode = null;
		funCode = null;
		bizItems.clear();
		bizItems = null;
		super.finalize();
	}

	/**
	 * Builds funCode, a tab, userCode, a tab, then the literal null. For example, F1 and u7 give
	 * F1\tu7\tnull, and String.valueOf turns a null funCode into "null".
	 */
	public String getKey() {
		return (new StringBuilder(String.valueOf(this.funCode))).append("\t").append(this.userCode).append("\tnull").toString();
	}

	private String userCode="";
	private String funCode="";
	private String idfCode="";
 private String logId="";
	private HashMap<String, BizItemStatus> bizItems = new HashMap<String, BizItemStatus>();

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	/**
	 * Returns the live map, so changes a caller makes also change this status.
	 */
	public HashMap<String, BizItemStatus> getAllItems() {
		return bizItems;
	}
	/**
	 * A later item with the same bizCode replaces the earlier one.
	 */
	public void addBizItem(BizItemStatus bizItem){
		bizItems.put(bizItem.getKey(), bizItem);
	}
	public String getIdfCode() {
		return idfCode;
	}
	public void setIdfCode(String idfCode) {
		this.idfCode = idfCode;
	}
	public String getLogId() {
		return logId;
	}
	public void setLogId(String logId) {
		this.logId = logId;
	}

}
