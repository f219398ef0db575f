/*
 * Holds one function's parameter group for XML binding: the funcode attribute gives the function
 * code and each para child element becomes one entry of paraList.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class BEN_PARA_FUN_INFO {

	/*
	 * 所属功能代码
	 */
	@XmlAttribute(name = "funcode")
	private String funCode;
	/*
	 * 参数集合
	 */
	@XmlElement(name = "para")
	private List<BEN_PARA_INFO> paraList;
	/**
	 * JAXB needs a public no-argument constructor to create instances while unmarshalling.
	 */
	public BEN_PARA_FUN_INFO() {
		
	}
	/**
	 * Marked transient so JAXB binds only the annotated field; binding this getter as well would
	 * give two properties with the same name.
	 */
	@XmlTransient
	public String getFunCode() {
		return funCode;
	}
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	@XmlTransient
	public List<BEN_PARA_INFO> getParaList() {
		return paraList;
	}
	public void setParaList(List<BEN_PARA_INFO> paraList) {
		this.paraList = paraList;
	}
	
	
}
