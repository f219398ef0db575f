/*
 * JAXB root element named datas that wraps a list of ConnDoctorData entries. Each entry is bound
 * to a repeated data element.
 */
package com.brabelor.doctor.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name="datas")
public class ConnDoctorDatas {
	@XmlElement(name="data")
	private List<ConnDoctorData> configs;
	
	@XmlTransient
	public List<ConnDoctorData> getConfigs() {
		return configs;
	}

	public void setConfigs(List<ConnDoctorData> configs) {
		this.configs = configs;
	}
}
