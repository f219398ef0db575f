/*
 * Connection settings for one FTP-family host, kept as plain getters and setters. The two mode
 * flags are strings rather than booleans, so null can stand for not set, which a primitive false
 * could not show.
 */
package com.brabelor.framework.api.common.co;

import java.io.Serializable;

/**
 * FTP/FTPS/SFTP 主机配置
 */
public class FtpHostCfg implements Serializable {

	private static final long serialVersionUID = -4275013915687400219L;

	/**
	 * 主机IP
	 */
	private String hostIp;

	/**
	 * 端口，未设置时为 -1（取协议默认端口）
	 */
	private int port = -1;

	private String userName;

	private String password;

	/**
	 * 本地被动模式："true"/"false"，为空时不设置
	 */
	private String localPassiveMode;

	/**
	 * FTPS 是否隐式："false" 为显式，其余为隐式
	 */
	private String isImplicit;

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Not range-checked: -1 keeps its unset meaning and any other value is stored as given.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLocalPassiveMode() {
		return localPassiveMode;
	}

	public void setLocalPassiveMode(String localPassiveMode) {
		this.localPassiveMode = localPassiveMode;
	}

	public String getIsImplicit() {
		return isImplicit;
	}

	public void setIsImplicit(String isImplicit) {
		this.isImplicit = isImplicit;
	}
}
