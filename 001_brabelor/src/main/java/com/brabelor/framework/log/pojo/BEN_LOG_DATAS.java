/*
 * JAXB holder, not a root element, that gathers each nested <pojo> element into one
 * BEN_LOG_DATA_POJOS list entry.
 */
package com.brabelor.framework.log.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <pre>
 * 描述：存储日志配置文件信息的描述类
 * <Pre>
 */
public class BEN_LOG_DATAS {

	@XmlElement(name = "pojo")
	private List<BEN_LOG_DATA_POJOS> pojoList;

	/**
	 * Transient so only the annotated field is mapped.
	 */
	@XmlTransient
	public List<BEN_LOG_DATA_POJOS> getPojoList() {
		return pojoList;
	}

	public void setPojoList(List<BEN_LOG_DATA_POJOS> pojoList) {
		this.pojoList = pojoList;
	}

}
