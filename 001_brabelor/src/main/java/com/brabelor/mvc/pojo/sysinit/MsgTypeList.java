/*
 * Binds a msgtypes XML root element, collecting each msgtype child element into the list as a
 * MsgTypeInfo. The getter is transient, so only the field mapping is used.
 */
package com.brabelor.mvc.pojo.sysinit;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="msgtypes")
public class MsgTypeList {

	@XmlElement(name="msgtype")
	private List<MsgTypeInfo> msgTypeInfo;
	
	@XmlTransient
	public List<MsgTypeInfo> getMsgTypeInfo() {
		return msgTypeInfo;
	}

	
	public void setMsgTypeInfo(List<MsgTypeInfo> msgTypeInfo) {
		this.msgTypeInfo = msgTypeInfo;
	}

}
