/*
 * Serializable base whose clone defers to Object.clone. Because the class implements Cloneable,
 * that gives a shallow field-by-field copy.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

/**
 * 基础实体类
 */
public class BaseBean implements Cloneable, Serializable {

	private static final long serialVersionUID = 4033625447964087888L;

	public BaseBean() {
	}

	/**
	 * 克隆对象
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
