/*
 * Holds a LoggingInfo together with an operation-log key in one mutable object marked with
 * ControllerMixArgu; both fields start null and change only through their setters.
 */
package com.brabelor.framework.log.vo;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class SetLogInfoVo {

	private LoggingInfo loginfo;

	private String operLogKey;
	  
	public LoggingInfo getLoginfo() {
		return loginfo;
	}

	public void setLoginfo(LoggingInfo loginfo) {
		this.loginfo = loginfo;
	}

	public String getOperLogKey() {
		return operLogKey;
	}

	public void setOperLogKey(String operLogKey) {
		this.operLogKey = operLogKey;
	}
	
}
