/*
 * JAXB root for an <opers> element, where each nested <oper> element unmarshals into one
 * BEN_OPERTYPE in the list.
 */
package com.brabelor.framework.log.opertype;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * <pre>
 * 描述：存储日志配置文件信息的描述类
 * <Pre>
 */
@XmlRootElement(name = "opers")
public class BEN_OPERTYPE_ROOT {

	@XmlElement(name = "oper")
	private List<BEN_OPERTYPE> opertypeList;

	/**
	 * The getter is marked transient so JAXB binds only the annotated field and not this property
	 * a second time.
	 */
	@XmlTransient
	public List<BEN_OPERTYPE> getOpertypeList() {
		return opertypeList;
	}

	public void setOpertypeList(List<BEN_OPERTYPE> opertypeList) {
		this.opertypeList = opertypeList;
	}

}
