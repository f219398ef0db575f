/*
 * Maps one service entry through its id, class and fun attributes; the class attribute is kept as
 * a plain string name, not a loaded type.
 */
package com.brabelor.mvc.pojo.sysinit;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 服务注册服务
 *
 */
public class BEN_SERVICE_MAP_DTL {
	@XmlAttribute(name = "id")
    private String serviceID;
	
	@XmlAttribute(name = "class")
    private String serviceClass;
	
	@XmlAttribute(name = "fun")
    private String funCode;
	
	
	/**
	 * Getters are transient so JAXB reads and writes the annotated fields directly instead of also
	 * binding these properties under the same names.
	 */
	@XmlTransient
	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	
	@XmlTransient
	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	@XmlTransient
	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	
}
