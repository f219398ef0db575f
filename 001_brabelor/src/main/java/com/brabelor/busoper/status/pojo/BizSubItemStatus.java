/*
 * Holds one sub-item's business code and name plus the outcome recorded for it, and is keyed by
 * its code the same way as its parent item.
 */
package com.brabelor.busoper.status.pojo;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;

public final class BizSubItemStatus extends BasePojo implements IKey {

	private static final long serialVersionUID = -6737489808408202297L;

	public String getKey() {
		return this.bizCode;
	}
	
	public BizSubItemStatus(String bizCode, String bizName) {
		super();
		this.bizCode = bizCode;
		this.bizName = bizName;
	}
	private String bizCode = "";
	private String bizName = "";
	/**
	 * Starts as DoingType.Null until setDoResult records an outcome.
	 */
	private BEN_RECORD.DoingType doResult = BEN_RECORD.DoingType.Null;
	public String getBizCode() {
		return bizCode;
	}
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
	public String getBizName() {
		return bizName;
	}
	public void setBizName(String bizName) {
		this.bizName = bizName;
	}
	public BEN_RECORD.DoingType getDoResult() {
		return doResult;
	}
	public void setDoResult(BEN_RECORD.DoingType doResult) {
		this.doResult = doResult;
	}
}
