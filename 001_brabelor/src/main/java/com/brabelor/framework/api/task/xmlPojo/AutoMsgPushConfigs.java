/*
 * Wraps the configs root element for JAXB. Each repeated config child becomes one
 * AutoMsgPushConfig in the list, in document order.
 */
package com.brabelor.framework.api.task.xmlPojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "configs")
@XmlAccessorType(XmlAccessType.FIELD)
public class AutoMsgPushConfigs {

	/**
	 * Nothing initializes this field, so an instance built by hand returns null until
	 * setAutoMsgPushConfigList is called.
	 */
	@XmlElement(name = "config")
	private List<AutoMsgPushConfig> autoMsgPushConfigList;

	public List<AutoMsgPushConfig> getAutoMsgPushConfigList() {
		return autoMsgPushConfigList;
	}

	public void setAutoMsgPushConfigList(List<AutoMsgPushConfig> autoMsgPushConfigList) {
		this.autoMsgPushConfigList = autoMsgPushConfigList;
	}
}
