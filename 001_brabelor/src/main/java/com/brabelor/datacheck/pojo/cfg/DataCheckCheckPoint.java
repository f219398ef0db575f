package com.brabelor.datacheck.pojo.cfg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * @description：负责配置文件中check-point标签POJO
 */
public class DataCheckCheckPoint {

	@XmlAttribute(name = "id")
	private String checkPointId;//校验存储id

	@XmlAttribute(name = "name")
	private String checkPointName;//校验点名字

	@XmlAttribute(name = "type")
	private String type;//校验点类型

	@XmlTransient
	private String produreName;//校验存储过程名字

	/**
	 * Stays empty when the invoke-point attribute is absent.
	 */
	@XmlAttribute(name = "invoke-point")
	private String invokePoint = "";//存储触发时间点

	@XmlElement(name = "produre")
	private String produre = "";//自定义校验触发内容

	/**
	 * Each repeated field child element becomes one FieldInfo. The list stays empty, not null,
	 * when there are none.
	 */
	@XmlElement(name = "field")
	private List<FieldInfo> fieldList = new ArrayList<FieldInfo>();//校验字段列表

	/**
	 * @return the checkPointId
	 */
	@XmlTransient
	public String getCheckPointId() {
		return checkPointId;
	}
	/**
	 * @param checkPointId the checkPointId to set
	 */
	public void setCheckPointId(String checkPointId) {
		this.checkPointId = checkPointId;
	}
	/**
	 * @return the checkPointName
	 */
	@XmlTransient
	public String getCheckPointName() {
		return checkPointName;
	}
	/**
	 * @param checkPointName the checkPointName to set
	 */
	public void setCheckPointName(String checkPointName) {
		this.checkPointName = checkPointName;
	}
	/**
	 * @return the fieldList
	 */
	@XmlTransient
	public List<FieldInfo> getFieldList() {
		return fieldList;
	}
	/**
	 * @param fieldList the fieldList to set
	 */
	public void setFieldList(List<FieldInfo> fieldList) {
		this.fieldList = fieldList;
	}
	/**
	 * @return the type
	 */
	@XmlTransient
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type= type;
	}
	/**
	 * @return the produreName
	 */
	@XmlTransient
	public String getProdureName() {
		return produreName;
	}
	/**
	 * @param produreName the produreName to set
	 */
	public void setProdureName(String produreName) {
		this.produreName = produreName;
	}
	/**
	 * @return the invokePoint
	 */
	@XmlTransient
	public String getInvokePoint() {
		return invokePoint;
	}
	/**
	 * @param invokePoint the invokePoint to set
	 */
	public void setInvokePoint(String invokePoint) {
		this.invokePoint = invokePoint;
	}
	/**
	 * @return the produre
	 */
	@XmlTransient
	public String getProdure() {
		return produre;
	}
	/**
	 * @param produre the produre to set
	 */
	public void setProdure(String produre) {
		this.produre = produre;
	}

}
