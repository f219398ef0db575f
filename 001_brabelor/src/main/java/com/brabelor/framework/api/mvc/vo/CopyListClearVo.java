/*
 * Holds copy arguments: the source portCode, target codes in portCodeList, dataCode, execProcCode,
 * checkState and isClear. All are plain strings or a string array with getters and setters,
 * annotated with @ControllerMixArgu, and nothing here validates or defaults them.
 */
package com.brabelor.framework.api.mvc.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * 复制的参数：同CopyListVo，isClear标识复制前是否清除目标数据
 * @see com.brabelor.framework.api.mvc.ICopyAbleFun
 */
@ControllerMixArgu
public class CopyListClearVo {

	private String portCode; //源组合代码

	private String[] portCodeList; //目标组合代码列表

	private String dataCode; //数据代码

	private String execProcCode; //执行批号

	private String checkState; //审核状态

	private String isClear; //复制前是否清除目标数据

	public String getPortCode() {
		return portCode;
	}

	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}

	/**
	 * The getter hands back the stored array itself, so changes made by a caller show in this
	 * object.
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

	/**
	 * isClear is text, not a boolean, so the value that asks for clearing is decided by the code
	 * reading it.
	 */
	public String getIsClear() {
		return isClear;
	}

	public void setIsClear(String isClear) {
		this.isClear = isClear;
	}
}
