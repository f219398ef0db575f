package com.brabelor.datacheck.pojo.cfg;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * @description：负责配置文件中check-dep标签POJO
 */
public class DataCheckDependance {

	@XmlAttribute(name = "id")
	private String dependanceId;//依赖ID

	@XmlAttribute(name = "name")
	private String dependanceName;//依赖名字

	/**
	 * One FieldInfo per field child element. It is empty when none are present.
	 */
	@XmlElement(name = "field")
	private List<FieldInfo> fieldList = new ArrayList<FieldInfo>();//依赖的字段列表

	/**
	 * Stays empty when no produre element is present.
	 */
	@XmlElement(name = "produre")
	private String produre = "";//依赖的存储过程内容

	/**
	 * @return the dependanceId
	 */
	@XmlTransient
	public String getDependanceId() {
		return dependanceId;
	}
	/**
	 * @param dependanceId the dependanceId to set
	 */
	public void setDependanceId(String dependanceId) {
		this.dependanceId = dependanceId;
	}
	/**
	 * @return the dependanceName
	 */
	@XmlTransient
	public String getDependanceName() {
		return dependanceName;
	}
	/**
	 * @param dependanceName the dependanceName to set
	 */
	public void setDependanceName(String dependanceName) {
		this.dependanceName = dependanceName;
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
