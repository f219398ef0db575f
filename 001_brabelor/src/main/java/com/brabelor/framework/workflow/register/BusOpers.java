/*
 * Binds the busOpers XML root through JAXB field access; each repeated busOper child element
 * becomes one item in the list.
 */
package com.brabelor.framework.workflow.register;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "busOpers")
@XmlAccessorType(XmlAccessType.FIELD)
public class BusOpers {
	/**
	 * Starts as an empty list, so a busOpers element without children yields an empty list, not
	 * null.
	 */
	@XmlElement(name ="busOper")
	private List<BusOper> busOper = new ArrayList<BusOper>();

	public List<BusOper> getBusOper() {
		return busOper;
	}

	public void setBusOper(List<BusOper> busOper) {
		this.busOper = busOper;
	}
}
