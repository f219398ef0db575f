/*
 * Binds one customListener XML element through JAXB field access: the name, class and interface
 * attributes map to three string fields, and bundleId is left out of XML so it must be set in code
 * after unmarshalling.
 */
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomListener{
	@XmlAttribute(name="name")
	private String listenerName;
	/**
	 * Filled from the class attribute; the XML name comes from the annotation, so the field can be
	 * renamed without changing the document format.
	 */
	@XmlAttribute(name="class")
	private String lstenerClass;
	@XmlAttribute(name="interface")
	private String listenerInterface;
	/**
	 * Never read or written by JAXB; null until setBundleId runs.
	 */
	@XmlTransient
	private String bundleId;
	public String getBundleId() {
		return bundleId;
	}
	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}
	public CustomListener() {}
	
	public String getListenerName() {
		return listenerName;
	}
	public void setListenerName(String listenerName) {
		this.listenerName = listenerName;
	}
	public String getLstenerClass() {
		return lstenerClass;
	}
	public void setLstenerClass(String lstenerClass) {
		this.lstenerClass = lstenerClass;
	}
	public String getListenerInterface() {
		return listenerInterface;
	}

	public void setListenerInterface(String listenerInterface) {
		this.listenerInterface = listenerInterface;
	}
}
