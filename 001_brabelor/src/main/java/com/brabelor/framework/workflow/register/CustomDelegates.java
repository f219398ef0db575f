/*
 * Wraps the customDelegate elements under a customDelegates root; JAXB adds one CustomDelegate per
 * repeated child, and WorkflowConfig holds this wrapper as its customDelegates element.
 */
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="customDelegates")
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomDelegates {
	/**
	 * Initialised empty, so an element without children gives an empty list rather than null.
	 */
	@XmlElement(name="customDelegate")
	private List<CustomDelegate> customDelegate = new ArrayList<CustomDelegate>();
	
	public CustomDelegates() {	}
	
	public List<CustomDelegate> getCustomDelegate() {
		return customDelegate;
	}

	public void setCustomDelegate(List<CustomDelegate> customDelegate) {
		this.customDelegate = customDelegate;
	}
}
