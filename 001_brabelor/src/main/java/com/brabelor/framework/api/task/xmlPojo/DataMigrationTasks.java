/*
 * Root of a task file. JAXB reads each DataMigrationTask child of the DataMigrationTasks element
 * into one DataMigrationTaskXmlPojo, in document order, and the getter hands that list to callers.
 */
package com.brabelor.framework.api.task.xmlPojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description: 任务
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "DataMigrationTasks")
public class DataMigrationTasks {

	/**
	 * The getter is marked XmlTransient, so this annotated field is the only binding for the task
	 * list.
	 */
	@XmlElement(name = "DataMigrationTask")
	protected List<DataMigrationTaskXmlPojo> dataMigrationTaskList;

	@XmlTransient
	public List<DataMigrationTaskXmlPojo> getDataMigrationTaskList() {
		return dataMigrationTaskList;
	}

	public void setDataMigrationTaskList(List<DataMigrationTaskXmlPojo> dataMigrationTaskList) {
		this.dataMigrationTaskList = dataMigrationTaskList;
	}

}
