/*
 * Root of a paramap XML document: each modual child element unmarshals into one function parameter
 * group in modualList, in document order.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/*
 * 数据对照表
 */
@XmlRootElement(name = "paramap")
public class BEN_PARA_MAP {
	//模块集合信息
	@XmlElement(name = "modual")
	List<BEN_PARA_FUN_INFO> modualList;
	
	/**
	 * Transient so the package-private annotated field stays the only binding for modual.
	 */
	@XmlTransient
	public List<BEN_PARA_FUN_INFO> getModualList() {
		return modualList;
	}

	public void setModualList(List<BEN_PARA_FUN_INFO> modualList) {
		this.modualList = modualList;
	}

	
}
