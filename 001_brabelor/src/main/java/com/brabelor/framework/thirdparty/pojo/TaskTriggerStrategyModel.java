/*
 * JAXB root model for a taskTriggerStrategys element. It maps each taskTriggerStrategy element to
 * a TaskTriggerStrategyService. The list has no initializer, so it stays null until it is set or
 * filled.
 */
package com.brabelor.framework.thirdparty.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "taskTriggerStrategys")
@XmlAccessorType(XmlAccessType.FIELD)
public class TaskTriggerStrategyModel {

	@XmlElement(name = "taskTriggerStrategy")
	private List<TaskTriggerStrategyService> taskTriggerStrategyList;

	public List<TaskTriggerStrategyService> getTaskTriggerStrategyList() {
		return taskTriggerStrategyList;
	}

	public void setTaskTriggerStrategyList(List<TaskTriggerStrategyService> taskTriggerStrategyList) {
		this.taskTriggerStrategyList = taskTriggerStrategyList;
	}



}
