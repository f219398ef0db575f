/*
 * Result of one interceptor run: a code, a function, an execution result and a message. All four
 * are public String fields that start as "", so they can be read or written directly without the
 * getters and setters.
 */
package com.brabelor.framework.api.common.co;

public class InterceptorRes {
	public String incCode="";
	public String incFun="";
	public String execRes="";
	public String execMessage="";
	public String getIncCode() {
		return incCode;
	}
	public void setIncCode(String incCode) {
		this.incCode = incCode;
	}
	public String getIncFun() {
		return incFun;
	}
	public void setIncFun(String incFun) {
		this.incFun = incFun;
	}
	public String getExecRes() {
		return execRes;
	}
	public void setExecRes(String execRes) {
		this.execRes = execRes;
	}
	public String getExecMessage() {
		return execMessage;
	}
	public void setExecMessage(String execMessage) {
		this.execMessage = execMessage;
	}

}
