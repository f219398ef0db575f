/*
 * Only clazz, invokeType and url carry @XmlAttribute, so only they are read from XML. appCode has
 * no annotation, and its getter is @XmlTransient, so unmarshalling leaves it null and only
 * setAppCode fills it. Every getter is @XmlTransient so each attribute is bound once, through its
 * field. The setters stay public so entries can be completed or changed after loading.
 */
package com.brabelor.right.pojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * @功能:  数据权限注册信息，对应DataRight.xml（及workspaceTask.xml）中的&lt;data&gt;元素
 * <p>class、invokeType、url取自xml属性；appCode由DataRightInit在注册前补充，
 * webService方式且配置了class的条目，其url也由DataRightInit改为远程wsdl地址。</p>
 */
public class DataRightMeta {

	/**
	 * 数据权限提供者实现类
	 */
	@XmlAttribute(name = "class")
	private String clazz;

	/**
	 * 调用方式：local（RightConstants.LOCAL_TYPE）或webService（RightConstants.REMOTE_TYPE）
	 */
	@XmlAttribute(name = "invokeType")
	private String invokeType;

	/**
	 * 应用编码
	 */
	private String appCode;

	/**
	 * 远程调用地址（webService方式时为wsdl地址）
	 */
	@XmlAttribute(name = "url")
	private String url;

	@XmlTransient
	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	@XmlTransient
	public String getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(String invokeType) {
		this.invokeType = invokeType;
	}

	@XmlTransient
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	@XmlTransient
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
