/*
 * JAXB root model for a thirdPartyAuth document. Its single services child element, named after
 * the field, maps to AuthServicesModel.
 */
package com.brabelor.framework.thirdparty.pojo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="thirdPartyAuth")
@XmlAccessorType(value=XmlAccessType.FIELD)
public class ThirdPartyAuthModel {
	
	@XmlElement
	private AuthServicesModel services;

	public AuthServicesModel getServices() {
		return services;
	}

	public void setServices(AuthServicesModel services) {
		this.services = services;
	}

}
