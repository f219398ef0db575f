/*
 * JAXB-bound entry naming a service interface, its implementing class and whether one shared
 * instance is used. The fields carry the XML attribute mappings, and each getter is marked
 * transient so that JAXB maps every value once, through the field, and not again as a
 * getter/setter property.
 */
package com.brabelor.framework.api.webservice.outside.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class OWService {

	/* class属性表示的是该接口的实现类.
	 * interface表示的是接口
	 */
	@XmlAttribute(name = "interface")
	private String interfaceClass;

	@XmlAttribute(name = "class")
	private String serviceClass;

	/**
	 * Stays true when the XML omits the singleton attribute, since unmarshalling only sets fields
	 * for attributes that are present.
	 */
	@XmlAttribute(name = "singleton")
	private boolean singleton = true;

	@XmlTransient
	public String getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(String interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	@XmlTransient
	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	@XmlTransient
	public boolean isSingleton() {
		return singleton;
	}

	public void setSingleton(boolean singleton) {
		this.singleton = singleton;
	}

}
