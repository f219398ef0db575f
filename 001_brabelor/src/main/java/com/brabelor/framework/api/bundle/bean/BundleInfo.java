/*
 * Plain bean pairing a bundle name with its state; the int state is 0 until setState is called.
 */
package com.brabelor.framework.api.bundle.bean;

/**
 * 类所在bundle的信息
 */
public class BundleInfo {

	/**
	 * bundle 名称（Bundle-SymbolicName）
	 */
	private String name;

	/**
	 * bundle 状态，取值同 org.osgi.framework.Bundle 的状态常量
	 */
	private int state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
