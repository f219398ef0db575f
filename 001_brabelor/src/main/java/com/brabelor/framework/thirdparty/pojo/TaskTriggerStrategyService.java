/*
 * Binds one XML element's name and class attributes to fields through JAXB. With no setters,
 * values come only from unmarshalling and stay null when an attribute is missing.
 */
package com.brabelor.framework.thirdparty.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * taskTriggerStrategy.xml 中的一个 taskTriggerStrategy 元素：策略名 name 和实现类 class。
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TaskTriggerStrategyService {

	@XmlAttribute
	private String name;

	/**
	 * XML 属性名为 class，不能作字段名
	 */
	@XmlAttribute(name = "class")
	private String clazz;

	public String getName() {
		return name;
	}

	public String getClazz() {
		return clazz;
	}
}
