/*
 * JAXB binds the proxy root element onto this class field by field. bundleName comes from a
 * bundleName child element, and each rule child adds one ProxyRule to rules.
 */
package com.brabelor.framework.api.proxy;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 代理信息：一个bundle注册到bridgeWeb容器的代理规则集合，对应 META-INF/config/proxy/proxy.xml 的根节点，
 * 每个 rule 子节点绑定为一条 ProxyRule。
 */
@XmlRootElement(name = "proxy")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProxyInfo {

	/**
	 * 注册代理的bundle名称
	 */
	private String bundleName;

	@XmlElement(name = "rule")
	private List<ProxyRule> rules;

	/**
	 * bundleName can be set, but this class gives it no getter.
	 */
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public List<ProxyRule> getRules() {
		return rules;
	}

	public void setRules(List<ProxyRule> rules) {
		this.rules = rules;
	}
}
