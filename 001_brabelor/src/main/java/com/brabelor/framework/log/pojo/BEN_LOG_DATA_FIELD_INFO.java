/*
 * Holds one field of a logged data object, written as an f element by BEN_LOG_DATA_POJOS. The
 * name, text and conver values become attributes, and the value becomes the element's text.
 * Getters are @XmlTransient so that only the fields are bound.
 */
package com.brabelor.framework.log.pojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

public class BEN_LOG_DATA_FIELD_INFO {
	@XmlAttribute(name = "fN")
	private String fieldName;
	@XmlAttribute(name = "fT")
	private String fieldText;
	@XmlAttribute(name = "fC")
	private String fieldConver;
	@XmlValue
	private String fieldValue;
	
	@XmlTransient
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	@XmlTransient
	public String getFieldText() {
		return fieldText;
	}
	public void setFieldText(String fieldText) {
		this.fieldText = fieldText;
	}
	
	@XmlTransient
	public String getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
	
	@XmlTransient
	public String getFieldConver() {
		return fieldConver;
	}
	public void setFieldConver(String fieldConver) {
		this.fieldConver = fieldConver;
	}	
}
