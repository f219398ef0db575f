package com.brabelor.datacheck.pojo.cfg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * @description：负责配置文件中check标签POJO
 */
public class DataCheckItems {

	@XmlAttribute(name = "id")
	private String checkItemId;//校验数据项ID

	@XmlAttribute(name = "name")
	private String checkItemName;//校验数据项名字

	/**
	 * Stays empty when the invoke-point attribute is absent.
	 */
	@XmlAttribute(name = "invoke-point")
	private String invokePoint = "";//存储触发时间点

	/**
	 * Unlike the lists, this stays null when no check-table element is present. Check for null
	 * before use.
	 */
	@XmlElement(name = "check-table")
	private TableInfo tableInfo;//校验数据项主表

	/**
	 * Each repeated check-point element becomes one entry, in document order. The list is empty,
	 * not null, when none appear.
	 */
	@XmlElement(name = "check-point")
	private List<DataCheckCheckPoint> checkPointList = new ArrayList<DataCheckCheckPoint>();//校验点列表

	/**
	 * Each check-dep element becomes one entry. The list is empty when none appear.
	 */
	@XmlElement(name = "check-dep")
	private List<DataCheckDependance> dependanceList = new ArrayList<DataCheckDependance>();//校验依赖列表

	/**
	 * @return the checkItemId
	 */
	@XmlTransient
	public String getCheckItemId() {
		return checkItemId;
	}
	/**
	 * @param checkItemId the checkItemId to set
	 */
	public void setCheckItemId(String checkItemId) {
		this.checkItemId = checkItemId;
	}

	/**
	 * @return the checkItemName
	 */
	@XmlTransient
	public String getCheckItemName() {
		return checkItemName;
	}
	/**
	 * @param checkItemName the checkItemName to set
	 */
	public void setCheckItemName(String checkItemName) {
		this.checkItemName = checkItemName;
	}

	/**
	 * @return the checkPointList
	 */
	@XmlTransient
	public List<DataCheckCheckPoint> getCheckPointList() {
		return checkPointList;
	}
	/**
	 * @param checkPointList the checkPointList to set
	 */
	public void setCheckPointList(List<DataCheckCheckPoint> checkPointList) {
		this.checkPointList = checkPointList;
	}
	/**
	 * @return the dependanceList
	 */
	@XmlTransient
	public List<DataCheckDependance> getDependanceList() {
		return dependanceList;
	}
	/**
	 * @param dependanceList the dependanceList to set
	 */
	public void setDependanceList(List<DataCheckDependance> dependanceList) {
		this.dependanceList = dependanceList;
	}
	/**
	 * @return the tableInfo
	 */
	@XmlTransient
	public TableInfo getTableInfo() {
		return tableInfo;
	}
	/**
	 * @param tableInfo the tableInfo to set
	 */
	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	@XmlTransient
	public String getInvokePoint() {
		return invokePoint;
	}

	public void setInvokePoint(String invokePoint) {
		this.invokePoint = invokePoint;
	}


}
