/*
 * Neither field carries a JAXB annotation, and both getters are @XmlTransient. XML unmarshalling
 * therefore leaves appCode and appName null; they are set only through the setters.
 */
package com.brabelor.right.pojo;

import javax.xml.bind.annotation.XmlTransient;

/**
 * @功能:  功能权限注册信息，对应FunRight.xml中的&lt;fun&gt;元素
 * <p>appCode、appName由FunRightInit在注册前补充（appName取自根元素&lt;funs&gt;的属性）。</p>
 */
public class FunRightMeta {

	/**
	 * 应用编码
	 */
	private String appCode;

	/**
	 * 应用名称
	 */
	private String appName;

	@XmlTransient
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	@XmlTransient
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
