/*
 * Describes one table to clear during data migration, as read from a CleanTable XML element. Its
 * name, code column, segment columns, description and foreign-key condition come from attributes,
 * and a nested RelateTables element holds further tables of the same kind. Through
 * DataMigrationCleanTables this structure can nest to any depth. String attributes default to
 * empty strings and hasRelaTables defaults to false, so a missing attribute reads as "" or false
 * rather than null.
 */
package com.brabelor.framework.api.task.xmlPojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:数据迁移-清表对象
 */
@XmlRootElement(name = "CleanTable")
@SuppressWarnings("restriction")
public class DataMigrationCleanTable {
	/**
	 * 表名称
	 */
	@XmlAttribute(name = "tableName")
	protected String tableName = "";

	/**
	 * 表对应的组合编号字段名，后续用于在当前组合内所清数据时的条件
	 */
	@XmlAttribute(name = "portCodeColumn")
	protected String portCodeColumn = "";

	/**
	 * 该属性用于表示该表中存放区间（或分段）的字段，这里支持存多个字段，之间用逗号分隔
	 */
	@XmlAttribute(name = "segmentColumn")
	protected String segmentColumn = "";

	/**
	 * 该表的描述
	 */
	@XmlAttribute(name = "tableDesc")
	protected String tableDesc = "";
	
	/**
	 * @Description:是否有关联表
	 */
	@XmlAttribute(name = "hasRelaTables")
	protected boolean hasRelaTables = false;
	
	/**
	 * 关联表清理 的条件
	 */
	@XmlAttribute(name = "relateForeignColumn")
	protected String relateForeignColumn = "";
	
	/**
	 * Unlike the string fields, this starts null, so a table with no RelateTables child returns
	 * null from getRelateCleanTableList. The hasRelaTables attribute is set separately, and
	 * nothing here ties the two together.
	 */
	@XmlElement(name="RelateTables")
	protected DataMigrationCleanTables relateCleanTableList;
	
	@XmlTransient
	public String getTableName() {
		return tableName;
	}
	@XmlTransient
	public DataMigrationCleanTables getRelateCleanTableList() {
		return relateCleanTableList;
	}

	public void setRelateCleanTableList(DataMigrationCleanTables relateCleanTableList) {
		this.relateCleanTableList = relateCleanTableList;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	@XmlTransient
	public String getPortCodeColumn() {
		return portCodeColumn;
	}

	public void setPortCodeColumn(String portCodeColumn) {
		this.portCodeColumn = portCodeColumn;
	}
	/**
	 * Returned unsplit. With several columns the value is comma-separated, for example
	 * "start_date,end_date", and the caller splits it.
	 */
	@XmlTransient
	public String getSegmentColumn() {
		return segmentColumn;
	}

	public void setSegmentColumn(String segmentColumn) {
		this.segmentColumn = segmentColumn;
	}
	@XmlTransient
	public String getTableDesc() {
		return tableDesc;
	}

	public void setTableDesc(String tableDesc) {
		this.tableDesc = tableDesc;
	}
	/**
	 * JAXB parses the attribute as an xs:boolean, so "true" or "1" sets it, while "false", "0" or
	 * a missing attribute leave it false.
	 */
	@XmlTransient
	public boolean isHasRelaTables() {
		return hasRelaTables;
	}

	public void setHasRelaTables(boolean hasRelaTables) {
		this.hasRelaTables = hasRelaTables;
	}
	@XmlTransient
	public String getRelateForeignColumn() {
		return relateForeignColumn;
	}

	public void setRelateForeignColumn(String relateForeignColumn) {
		this.relateForeignColumn = relateForeignColumn;
	}
	
	
}
