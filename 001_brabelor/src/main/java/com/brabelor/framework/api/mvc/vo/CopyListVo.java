/*
 * Carries arguments for copying from one portCode to the codes in portCodeList, held as plain
 * strings and a string array with getters and setters. The class is annotated with
 * @ControllerMixArgu, and nothing here validates or defaults any field.
 */
package com.brabelor.framework.api.mvc.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * 复制的参数：把组合portCode的数据复制到组合列表portCodeList
 * @see com.brabelor.framework.api.mvc.ICopyAbleFun
 */
@ControllerMixArgu
public class CopyListVo {

	private String portCode; //源组合代码

	private String[] portCodeList; //目标组合代码列表

	private String dataCode; //数据代码

	private String execProcCode; //执行批号

	private String checkState; //审核状态

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	/**
	 * The getter returns the stored array itself, so edits by a caller change this object.
	 */
	public String[] getPortCodeList() {
		return portCodeList;
	}

	public void setPortCodeList(String[] portCodeList) {
		this.portCodeList = portCodeList;
	}

	public String getDataCode() {
		return dataCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	public String getExecProcCode() {
		return execProcCode;
	}

	public void setExecProcCode(String execProcCode) {
		this.execProcCode = execProcCode;
	}

	public String getCheckState() {
		return checkState;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}
}
