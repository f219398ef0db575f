/*
 * Adds a single DictCode attribute to the Param base. Its getter is XmlTransient, so JAXB binds
 * only the annotated field.
 */
package com.brabelor.framework.api.task.xmlPojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:多选配置参数
 */
@SuppressWarnings("restriction")
@XmlRootElement(name = "RouteParam")
public class RouteParam extends Param {

	private static final long serialVersionUID = 1L;


	/**
	 * 
	 * @Description: 该属性用于为了在数据库sys_param_code表中，取所需的值。这是SS_REPDESSIGN类中相应的CODE字段
	 * 
	 */
	@XmlAttribute(name = "DictCode")
	private String dictCode;

	/**
	 * Returned as raw text; this class does no table lookup of its own.
	 */
	@XmlTransient
	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	
}
