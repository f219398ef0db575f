/*
 * Extends TaskMeta with an executor code; the inherited clone returns a plain TaskMeta without it.
 */
package com.brabelor.framework.api.task.pojo.task;

/**
 * 此类为执行过的任务的信息，继承任务信息，增加执行人
 */
public class TaskMetaHis extends TaskMeta {
	private String exeOperCode = null;

	public String getExeOperCode() {
		return exeOperCode;
	}

	public void setExeOperCode(String exeOperCode) {
		this.exeOperCode = exeOperCode;
	}
}
