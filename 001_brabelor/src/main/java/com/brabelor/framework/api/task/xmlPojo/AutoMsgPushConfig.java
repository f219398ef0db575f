/*
 * Maps one config XML element to a bean through JAXB. Field access means the five private fields
 * are filled straight from the same-named attributes, without going through the setters. Instances
 * are normally read as entries of the configs wrapper, but the root annotation also lets one be
 * unmarshalled on its own.
 */
package com.brabelor.framework.api.task.xmlPojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With FIELD access JAXB binds the annotated fields, so the accessors below can change without
 * affecting the XML mapping; any attribute missing from the element leaves its field null.
 */
@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.FIELD)
public class AutoMsgPushConfig {

	/**
	 * 
	 * @Description: 功能代码
	 */
	@XmlAttribute(name = "funCode")
	private String funCode;

	/**
	 * 
	 * @Description: 名称描述
	 */
	@XmlAttribute(name = "name")
	private String name;

	/**
	 * 
	 * @Description: 监听器类
	 */
	@XmlAttribute(name = "listener")
	private String listener;

	/**
	 * 
	 * @Description: 消息topic名称
	 */
	@XmlAttribute(name = "topicName")
	private String topicName;

	/**
	 * 
	 * @Description: MsgListener的实现类，多个之间分号隔开，类的全路径名（必须继承AutomaticListener）
	 */
	@XmlAttribute(name = "listenerModels")
	private String listenerModels;

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getListener() {
		return listener;
	}

	public void setListener(String listener) {
		this.listener = listener;
	}

	/**
	 * Returned exactly as read, as one semicolon-separated string of class names; splitting it and
	 * loading the classes is left to the caller.
	 */
	public String getListenerModels() {
		return listenerModels;
	}

	public void setListenerModels(String listenerModels) {
		this.listenerModels = listenerModels;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

}
