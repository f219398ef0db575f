/*
 * The root of the operation-log XML, written as an oper element. It has a version attribute and an
 * op element. It also holds a list of sub-operations, each written as an so element. Binding goes
 * through the fields, with the getters excluded.
 */
package com.brabelor.framework.log.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name ="oper")
public class BEN_LOG_ROOT  {
	@XmlElement(name = "op")
	private String opertype;
	@XmlAttribute(name = "version")
	private String version;//日志保存版本
	/**
	 * Each BEN_LOG_SUB_OPERS in the list is written as a separate so element.
	 */
	@XmlElement(name = "so")
	private List<BEN_LOG_SUB_OPERS> subOperList;
	
	@XmlTransient
	public String getOpertype() {
		return opertype;
	}
	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}
	@XmlTransient
	public List<BEN_LOG_SUB_OPERS> getSubOperList() {
		return subOperList;
	}
	public void setSubOperList(List<BEN_LOG_SUB_OPERS> subOperList) {
		this.subOperList = subOperList;
	}
	@XmlTransient
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
