/*
 * Root of a classes XML document whose class child elements unmarshal, in document order, into
 * detailInfoList.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "classes")
public class Classes {
	@XmlElement(name = "class")
	private List<ClassesInfo> detailInfoList;

	/**
	 * Transient keeps the field annotation as the single binding for class.
	 */
	@XmlTransient
	public List<ClassesInfo> getDetailInfoList() {
		return detailInfoList;
	}

	public void setDetailInfoList(List<ClassesInfo> detailInfoList) {
		this.detailInfoList = detailInfoList;
	}
	
}
