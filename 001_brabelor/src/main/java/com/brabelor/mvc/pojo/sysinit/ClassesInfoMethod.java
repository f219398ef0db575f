/*
 * Holds the data for one method entry read from XML: its name, bizCodeParamIndex and join, each
 * taken from an attribute. The getters are marked @XmlTransient so that JAXB binds only the
 * annotated fields and does not map the same values a second time as properties.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class ClassesInfoMethod implements Serializable{
	
	private static final long serialVersionUID = 3045144890065623157L;

	@XmlAttribute(name="name") 
	private String name;
	/**
	 * The index is kept as the raw attribute text and is not parsed or checked in this class.
	 */
	@XmlAttribute(name="bizCodeParamIndex") 
	private String bizCodeParamIndex;
	
	@XmlAttribute(name="join") 
	private String join;
	
	@XmlTransient
	public String getName() {
		return name;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	
	@XmlTransient
	public String getBizCodeParamIndex() {
		return bizCodeParamIndex;
	}

	
	public void setBizCodeParamIndex(String bizCodeParamIndex) {
		this.bizCodeParamIndex = bizCodeParamIndex;
	}

	@XmlTransient
	public String getJoin() {
		return join;
	}

	
	public void setJoin(String join) {
		this.join = join;
	}
	
}
