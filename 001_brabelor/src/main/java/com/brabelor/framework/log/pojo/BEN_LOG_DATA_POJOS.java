/*
 * Holds one logged data object in XML. It has beanId, status and desc attributes, named after
 * their fields. It also holds a list of field entries, each written as an f element. Getters are
 * @XmlTransient so that only the fields are bound.
 */
package com.brabelor.framework.log.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class BEN_LOG_DATA_POJOS {
	@XmlAttribute
	private String beanId;
	@XmlAttribute
	private String status;
	@XmlAttribute
	private String desc;
	/**
	 * Each list entry becomes its own f element, in list order; a null list writes no f elements.
	 */
	@XmlElement(name = "f")
	private List<BEN_LOG_DATA_FIELD_INFO> fieldList;
	
	@XmlTransient
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	@XmlTransient
	public String getBeanId() {
		return beanId;
	}
	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}
	
	@XmlTransient
	public List<BEN_LOG_DATA_FIELD_INFO> getFieldList() {
		return fieldList;
	}
	
	public void setFieldList(List<BEN_LOG_DATA_FIELD_INFO> fieldList) {
		this.fieldList = fieldList;
	}
	@XmlTransient
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
