/*
 * Wrapper that JAXB fills from the CleanTable children of a CleanTables or RelateTables element,
 * one DataMigrationCleanTable per child, in document order.
 */
package com.brabelor.framework.api.task.xmlPojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:清除表
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "CleanTables")
public class DataMigrationCleanTables {

	/**
	 * Not initialized here, so callers should guard against null before iterating.
	 */
	@XmlElement(name = "CleanTable")
	protected List<DataMigrationCleanTable> cleanTableList;
	@XmlTransient
	public List<DataMigrationCleanTable> getCleanTableList() {
		return cleanTableList;
	}

	public void setCleanTableList(List<DataMigrationCleanTable> cleanTableList) {
		this.cleanTableList = cleanTableList;
	}

	
}
