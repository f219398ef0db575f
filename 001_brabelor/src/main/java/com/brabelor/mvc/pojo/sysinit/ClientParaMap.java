/*
 * Root of a classes XML document listing client, server and parameter class mappings, one class
 * element per ClientParaMapDtl.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 客户端和对应参数对应关系列表
 *
 */
@XmlRootElement(name = "classes")
public class ClientParaMap {
	/**
	 * Public and annotated; the transient getter stops JAXB from binding the same list a second
	 * time.
	 */
	@XmlElement(name = "class")
	public List<ClientParaMapDtl> detailList;

	@XmlTransient
	public List<ClientParaMapDtl> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<ClientParaMapDtl> detailList) {
		this.detailList = detailList;
	}
	
	
	
}
