/*
 * Filled from a table element's name and desc attributes through field access. The getters are
 * transient to avoid a second mapping, and with no setters only unmarshalling sets the values.
 */
package com.brabelor.datacheck.pojo.cfg;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * @description：负责配置文件中check-table标签POJO
 */
public class TableInfo {

	@XmlAttribute(name = "name")
	private String tableName;//表名

	@XmlAttribute(name = "desc")
	private String tableDesc;//表描述

	/**
	 * @return the tableName
	 */
	@XmlTransient
	public String getTableName() {
		return tableName;
	}
	/**
	 * @return the tableDesc
	 */
	@XmlTransient
	public String getTableDesc() {
		return tableDesc;
	}
}
