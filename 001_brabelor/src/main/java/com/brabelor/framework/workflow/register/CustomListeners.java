/*
 * Wraps the customListener elements under a customListeners root; each repeated child becomes one
 * CustomListener in the list, and WorkflowConfig holds this wrapper as its customListeners
 * element.
 */
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="customListeners")
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomListeners {
	/**
	 * Starts empty, so a wrapper with no children gives an empty list rather than null.
	 */
	@XmlElement(name="customListener")
	private List<CustomListener> customListener = new ArrayList<CustomListener>();
	
	public CustomListeners() {	}
	
	public List<CustomListener> getCustomListener() {
		return customListener;
	}

	public void setCustomListener(List<CustomListener> customListener) {
		this.customListener = customListener;
	}
}
