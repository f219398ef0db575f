/*
 * JAXB root for the funs XML that FunRightInit reads. Each fun child becomes a FunRightMeta, and
 * the appName attribute is copied onto every entry.
 */
package com.brabelor.right.pojo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "funs")
public class Funs {
	@XmlElement(name = "fun")
	private List<FunRightMeta> funRightMetas;

	/**
	 * Transient getter, so JAXB binds the list only through the annotated field.
	 */
	@XmlTransient
	public List<FunRightMeta> getFunRightMetas() {
		return funRightMetas;
	}

	public void setFunRightMetas(List<FunRightMeta> funRightMetas) {
		this.funRightMetas = funRightMetas;
	}

	
	
	@XmlAttribute(name="appName")
	private String appName;

	/**
	 * The same applies here: appName is bound from the field's XmlAttribute, not from this getter.
	 */
	@XmlTransient
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
}
