/*
 * Plain holder for a request to register data-migration tasks. It carries a list of task
 * definitions and the system identifier they belong to, both set and read through plain getters
 * and setters.
 */
package com.brabelor.framework.api.task.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.api.task.xmlPojo.DataMigrationTaskXmlPojo;

import java.util.List;

@ControllerMixArgu
public class RegisterDataMigrationTasksVo {

	/**
	 * Left null until setTaskList is called; nothing here copies, checks or initializes the list.
	 */
	private List<DataMigrationTaskXmlPojo> taskList;

	private String systemId;
	public List<DataMigrationTaskXmlPojo> getTaskList() {
		return taskList;
	}
	public void setTaskList(List<DataMigrationTaskXmlPojo> taskList) {
		this.taskList = taskList;
	}
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
