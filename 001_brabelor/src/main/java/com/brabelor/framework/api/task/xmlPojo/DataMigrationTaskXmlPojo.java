/*
 * Binds one DataMigrationTask XML element to a task definition at the top of the tree. Scalar
 * settings come from attributes and the description from a TaskDesc child element. Nested Param,
 * Synonyms and CleanTables elements become parameter objects, synonym scripts and clear-table
 * lists. Every getter is XmlTransient, so JAXB maps only the annotated fields. The same objects
 * are listed in DataMigrationTasks when read from a file and in RegisterDataMigrationTasksVo for
 * registration.
 */
package com.brabelor.framework.api.task.xmlPojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@SuppressWarnings("restriction")
@XmlRootElement(name = "DataMigrationTask")
public class DataMigrationTaskXmlPojo extends BasePojo {

	/**
	 * Fixed value so that serialized tasks stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -372454601147681342L;

	@XmlAttribute(name = "taskId")
	protected String taskId;

	@XmlAttribute(name = "taskName")
	private String taskName;

	/**
	 * An int flag rather than a boolean; it stays 0 when the attribute is absent, and what a
	 * nonzero value means is left to callers.
	 */
	@XmlAttribute(name = "allowDynamicChange")
	private int allowDynamicChange = 0;

	/**
	 * Read from the text of a TaskDesc child element, not from an attribute, so the description
	 * can hold longer text and line breaks.
	 */
	@XmlElement(name = "TaskDesc")
	private String taskDesc;

	@XmlAttribute(name = "taskType")
	private String taskType;

	/**
	 * There is no wrapper element here: Param children sit directly under the task and become one
	 * entry each, while synonyms and clean tables each sit under their own wrapper object.
	 */
	@XmlElement(name = "Param")
	private List<DataMigrationTaskParam> taskParams;
	
	@XmlElement(name = "Synonyms")
	private DataMigrationSynonyms synonyms;

	@XmlElement(name = "CleanTables")
	private DataMigrationCleanTables cleanTables;
	
	@XmlTransient
	public int getAllowDynamicChange() {
		return allowDynamicChange;
	}

	public void setAllowDynamicChange(int allowDynamicChange) {
		this.allowDynamicChange = allowDynamicChange;
	}

	@XmlTransient
	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	@XmlTransient
	public DataMigrationCleanTables getCleanTables() {
		return cleanTables;
	}

	public void setCleanTables(DataMigrationCleanTables cleanTables) {
		this.cleanTables = cleanTables;
	}

	@XmlTransient
	public DataMigrationSynonyms getSynonyms() {
		return synonyms;
	}

	public void setSynonyms(DataMigrationSynonyms synonyms) {
		this.synonyms = synonyms;
	}

	@XmlTransient
	public List<DataMigrationTaskParam> getTaskParams() {
		return taskParams;
	}

	public void setTaskParams(List<DataMigrationTaskParam> taskParams) {
		this.taskParams = taskParams;
	}

	@XmlTransient
	public String getTaskDesc() {
		return taskDesc;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	@XmlTransient
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@XmlTransient
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
