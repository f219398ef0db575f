/*
 * Models the workflowConfig XML root through JAXB field access, so getters and setters play no
 * part in binding. The customListeners, customDelegates and busOpers elements each bind to one
 * wrapper object, while repeated sysFun elements fill a list directly. Bundle ids are not in this
 * XML, so CustomListener, CustomDelegate and SysFun entries need them set after unmarshalling.
 */
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "workflowConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkflowConfig {
	private static final long serialVersionUID = 1L;
	@XmlElement
	private CustomListeners customListeners;
	@XmlElement
	private CustomDelegates customDelegates;
	
	/**
	 * Unlike the other children, sysFun elements sit directly under the root with no wrapper; the
	 * list starts empty, so a document without any gives an empty list, whereas a missing wrapper
	 * element leaves its field null.
	 */
	@XmlElement(name="sysFun")
	private List<SysFun> sysFuns = new ArrayList<SysFun>();
	@XmlElement
	private BusOpers busOpers;

	public BusOpers getBusOpers() {
		return busOpers;
	}

	public void setBusOpers(BusOpers busOpers) {
		this.busOpers = busOpers;
	}

	public WorkflowConfig() {
	}
	
	public CustomDelegates getCustomDelegates() {
		return customDelegates;
	}

	public void setCustomDelegates(CustomDelegates customDelegates) {
		this.customDelegates = customDelegates;
	}

	public CustomListeners getCustomListeners() {
		return customListeners;
	}

	public void setCustomListeners(CustomListeners customListeners) {
		this.customListeners = customListeners;
	}

	public List<SysFun> getSysFuns() {
		return sysFuns;
	}
	public void setSysFuns(List<SysFun> sysFuns) {
		this.sysFuns = sysFuns;
	}
}
