package com.brabelor.datacheck.pojo.cfg;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * @description：负责配置文件中field标签POJO
 */
public class FieldInfo {

	@XmlAttribute(name = "name")
	private String fieldName;//字段对应的属性名

	@XmlAttribute(name = "desc")
	private String fieldDesc;//字段描述

	/**
	 * @return the fieldName
	 */
	@XmlTransient
	public String getFieldName() {
		return fieldName;
	}
	/**
	 * @param fieldName the fieldName to set
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	/**
	 * @return the fieldDesc
	 */
	@XmlTransient
	public String getFieldDesc() {
		return fieldDesc;
	}
	/**
	 * @param fieldDesc the fieldDesc to set
	 */
	public void setFieldDesc(String fieldDesc) {
		this.fieldDesc = fieldDesc;
	}
}
