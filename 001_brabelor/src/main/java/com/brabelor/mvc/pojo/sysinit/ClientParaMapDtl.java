/*
 * Carries one mapping row read from the clientclass, serverclass and paraclass attributes of a
 * class element.
 */
package com.brabelor.mvc.pojo.sysinit;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 客户端和对应参数对应关系
 *
 */
public class ClientParaMapDtl {
	/**
	 * 客户端编码
	 */
	@XmlAttribute(name = "clientclass")
	private String clientCode;
	
	/**
	 * 服务端编码
	 */
	@XmlAttribute(name = "serverclass")
	private String serverCode;
	
	/**
	 * 参数对象编码
	 */
	@XmlAttribute(name = "paraclass")
	private String paraClass;
	
	
	/**
	 * Each getter here is transient because the attributes are bound on the fields, and binding
	 * the getter too would make JAXB report duplicate property names.
	 */
	@XmlTransient
	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	
	@XmlTransient
	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	/**
	 * If any of the three attributes is missing from the element, its field is left null.
	 */
	@XmlTransient
	public String getParaClass() {
		return paraClass;
	}

	public void setParaClass(String paraClass) {
		this.paraClass = paraClass;
	}
	
	
}
