/*
 * JAXB model for a list of service entries, each mapped from a service element. It is nested under
 * ThirdPartyAuthModel, and the list starts empty.
 */
package com.brabelor.framework.thirdparty.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "replaceTableNames")
@XmlAccessorType(XmlAccessType.FIELD)
public class AuthServicesModel {

	@XmlElement(name = "service")
	private List<AuthServiceModel> services = new ArrayList<AuthServiceModel>();

	public List<AuthServiceModel> getServices() {
		return services;
	}

	public void setServices(List<AuthServiceModel> services) {
		this.services = services;
	}
	




}
