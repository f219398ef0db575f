/*
 * Holds one business item's code and name, an optional BEN_RECORD, and its sub-items, each filed
 * in a map under the sub-item's code.
 */
package com.brabelor.busoper.status.pojo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;

public final class BizItemStatus extends BasePojo implements IKey{

	public BizItemStatus(String bizCode, String bizName) {
		super();
		this.bizCode = bizCode;
		this.bizName = bizName;
	}

	public BizItemStatus() {
		super();
	}

	/**
	 * The key is the business code, so two items with the same code collide in any map keyed by
	 * getKey.
	 */
	public String getKey() {
		return this.bizCode;
	}

	private static final long serialVersionUID = -1434253537800994919L;
	private String bizCode = "";
	private String bizName = "";
	private HashMap<String, BizSubItemStatus> subItem = new HashMap<String, BizSubItemStatus>();

	private BEN_RECORD benRecord = null;
	public String getBizCode() {
		return bizCode;
	}
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
	public BEN_RECORD getBenRecord() {
		return benRecord;
	}
	public void setBenRecord(BEN_RECORD benRecord) {
		this.benRecord = benRecord;
	}
	public String getBizName() {
		return bizName;
	}
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	/**
	 * Files the sub-item under its own key. A later sub-item with the same bizCode replaces the
	 * earlier one, and a null argument throws NullPointerException.
	 */
	public void addSubItem(BizSubItemStatus subItem){
		this.subItem.put(subItem.getKey(), subItem);
	}
}
