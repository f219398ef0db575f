/*
 * Holds one parameter definition read from the XML attributes Key, Code, Name and Type, with JAXB
 * bound directly to the annotated fields.
 */
package com.brabelor.framework.api.task.xmlPojo;

import com.brabelor.framework.api.common.co.BaseBean;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @Description:任务项参数元项，以JSON存于任务项的C_PARAMS，并逐条存入参数元项表
 */
@SuppressWarnings("restriction")
public class Param extends BaseBean {

	private static final long serialVersionUID = 6018873497651305538L;

	/**
	 * 
	 * @Description: 参数键
	 */
	@XmlAttribute(name = "Key")
	private String key;

	/**
	 * 
	 * @Description: 参数代码
	 */
	@XmlAttribute(name = "Code")
	private String code;

	/**
	 * 
	 * @Description: 参数名称
	 */
	@XmlAttribute(name = "Name")
	private String name;

	/**
	 * 
	 * @Description: 参数类型，如SelectBox、ComBox
	 */
	@XmlAttribute(name = "Type")
	private String type;

	/**
	 * Getters are XmlTransient so JAXB maps only the annotated fields; without this, each
	 * getter-setter pair would be bound a second time and clash with the field's attribute of the
	 * same name.
	 */
	@XmlTransient
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@XmlTransient
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@XmlTransient
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlTransient
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
