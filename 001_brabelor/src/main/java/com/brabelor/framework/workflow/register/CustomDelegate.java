/*
 * Binds one customDelegate XML element through JAXB field access: the name, class and interface
 * attributes fill three string fields, while bundleId is kept out of XML and must be assigned in
 * code after unmarshalling.
 */
package com.brabelor.framework.workflow.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomDelegate {
	@XmlAttribute(name="name")
	private String delegateName;
	
	@XmlAttribute(name="class")
	private String delegateClass;
	
	@XmlAttribute(name="interface")
	private String delegateInterface;
	
	/**
	 * Marked transient, so unmarshalling never fills it; it stays null until setBundleId is
	 * called.
	 */
	@XmlTransient
	private String bundleId;
	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public String getDelegateInterface() {
		return delegateInterface;
	}

	public void setDelegateInterface(String delegateInterface) {
		this.delegateInterface = delegateInterface;
	}

	/**
	 * No-argument constructor that JAXB needs to create instances while unmarshalling.
	 */
	public CustomDelegate(){}
	
	public String getDelegateName() {
		return delegateName;
	}
	
	public void setDelegateName(String delegateName) {
		this.delegateName = delegateName;
	}
	
	public String getDelegateClass() {
		return delegateClass;
	}
	
	public void setDelegateClass(String delegateClass) {
		this.delegateClass = delegateClass;
	}
}
