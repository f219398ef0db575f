/*
 * Carries copy arguments whose targets sit in portParamsMap as string keys and values rather than
 * in a list. The other fields match the list form: source code, data code, batch code and check
 * state, all unchecked, with getters and setters.
 */
package com.brabelor.framework.api.mvc.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * 复制的参数：目标组合及其参数放在portParamsMap中
 * @see com.brabelor.framework.api.mvc.ICopyAbleFun
 */
@ControllerMixArgu
public class CopyMapVo {

	private String portCode; //源组合代码

	private HashMap<String, String> portParamsMap; //目标组合及其参数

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
	 * The getter returns the stored HashMap itself, not a copy, so edits by a caller change this
	 * object.
	 */
	public HashMap<String, String> getPortParamsMap() {
		return portParamsMap;
	}

	public void setPortParamsMap(HashMap<String, String> portParamsMap) {
		this.portParamsMap = portParamsMap;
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
