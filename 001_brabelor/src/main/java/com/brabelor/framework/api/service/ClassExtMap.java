/*
 * Serializable bean for one class-extension entry; the app code and the replaced class name can
 * only be set, while the replacement class name and the two dates can also be read.
 */
package com.brabelor.framework.api.service;

import java.io.Serializable;
import java.util.Date;

/**
 * 类扩展定义：ClassExtMap.xml 的 class 元素，YssClassFactory 创建对象时用 classExtName 代替原类
 */
public class ClassExtMap implements Serializable {

	private static final long serialVersionUID = 2480367615093154751L;

	/**
	 * 所属应用代码
	 */
	private String appCode;

	/**
	 * 被扩展的类全名
	 */
	private String className;

	/**
	 * 扩展类全名
	 */
	private String classExtName;

	/**
	 * 生效开始日期（不含）
	 */
	private Date dateBegin;

	/**
	 * 生效结束日期（不含）
	 */
	private Date dateEnd;

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassExtName() {
		return classExtName;
	}

	public void setClassExtName(String classExtName) {
		this.classExtName = classExtName;
	}

	/**
	 * Returns the stored Date object itself, so changing it changes this entry; getDateEnd behaves
	 * the same way.
	 */
	public Date getDateBegin() {
		return dateBegin;
	}

	public void setDateBegin(Date dateBegin) {
		this.dateBegin = dateBegin;
	}

	public Date getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}
}
