/*
 * Result of a copy operation. It holds the copied object, which is null until set, and an error
 * message that starts as "" rather than null.
 */
package com.brabelor.framework.api.common.co;

/**
 * 复制操作的结果
 */
public class CopyRes extends BasePojo{

	private static final long serialVersionUID = -1160521246844191076L;
	/**
	 * 复制出的数据对象
	 */
	private BasePojo copyData;
	
	private String errMessage = "";


	public BasePojo getCopyData() {
		return copyData;
	}

	public void setCopyData(BasePojo copyData) {
		this.copyData = copyData;
	}


	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}
	
}
