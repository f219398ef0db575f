/*
 * Holds one function code and its columns, filled by JAXB through the annotated fields. With no
 * setters, both values are read-only after unmarshalling. The getters are @XmlTransient, so they
 * add no second binding.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 一个功能的列表表头：list_head.xml 中的一个 ListHeader 元素，按 funCode 登记
 */
public class ListHeadDtl implements Serializable {

	private static final long serialVersionUID = -1958806412631120463L;

	/**
	 * 功能代码
	 */
	@XmlAttribute(name = "funCode")
	private String funCode;

	/**
	 * 表头各列，按文档顺序
	 */
	@XmlElement(name = "HeadKey")
	private List<HeadKey> headKeyList;

	@XmlTransient
	public String getFunCode() {
		return funCode;
	}

	@XmlTransient
	public List<HeadKey> getHeadKeyList() {
		return headKeyList;
	}
}
