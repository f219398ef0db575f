/*
 * Root of a ListHeaders XML document; each ListHeader child element unmarshals into one entry of
 * modualeListHead, in document order.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 列表信息头
 *
 */
@XmlRootElement(name = "ListHeaders")
public class ListHead {
	
	@XmlElement(name = "ListHeader")
	private List<ListHeadDtl> modualeListHead;

	/**
	 * Transient so only the annotated field is bound.
	 */
	@XmlTransient
	public List<ListHeadDtl> getModualeListHead() {
		return modualeListHead;
	}

	public void setModualeListHead(List<ListHeadDtl> modualeListHead) {
		this.modualeListHead = modualeListHead;
	}
	
}
