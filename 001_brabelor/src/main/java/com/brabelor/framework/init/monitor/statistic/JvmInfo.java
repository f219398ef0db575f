/*
 * Mutable holder for JVM facts shown in the start report; each field is preformatted text with a
 * getter and setter.
 */
package com.brabelor.framework.init.monitor.statistic;

/**
 * JVM信息
 */
public class JvmInfo {
	/**
	 * java版本
	 */
	private String javaVersion;
	/**
	 * 虚拟机名称@版本
	 */
	private String jvmVersion;
	/**
	 * 启动参数，逗号分隔
	 */
	private String jvmArugs;
	/**
	 * 进程标识，形如pid@主机名
	 */
	private String pid;

	public String getJavaVersion() {
		return javaVersion;
	}

	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}

	public String getJvmVersion() {
		return jvmVersion;
	}

	public void setJvmVersion(String jvmVersion) {
		this.jvmVersion = jvmVersion;
	}

	/**
	 * The property name is jvmArugs as spelled, so anything that binds it by name must use that
	 * spelling.
	 */
	public String getJvmArugs() {
		return jvmArugs;
	}

	public void setJvmArugs(String jvmArugs) {
		this.jvmArugs = jvmArugs;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
