/*
 * Root of a pojos XML document whose pojo child elements unmarshal into PojoInfo entries in
 * detailInfoList.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "pojos")
public class Pojos {
	@XmlElement(name = "pojo")
	private List<PojoInfo> detailInfoList;

	/**
	 * Transient so JAXB binds the list only through the annotated field, which has no initial list
	 * and is null until set or filled.
	 */
	@XmlTransient
	public List<PojoInfo> getDetailInfoList() {
		return detailInfoList;
	}

	public void setDetailInfoList(List<PojoInfo> detailInfoList) {
		this.detailInfoList = detailInfoList;
	}
	
}
