/*
 * Maps one pojo element's id and class attributes to a class code and a class name.
 */
package com.brabelor.mvc.pojo.sysinit;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * 记录Pojo主题信息
 * 
 */
public class PojoInfo {
	/**
	 * 主题代码
	 */
	@XmlAttribute(name = "id")
	private String classId = "";
	/**
	 * 主题名称
	 */
	@XmlAttribute(name = "class")
	private String className = "";
	/**
	 * Both fields start non-null, so an element lacking id or class keeps the initial value
	 * instead of null; getters are transient to avoid double binding.
	 */
	@XmlTransient
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	@XmlTransient
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	
	
}
