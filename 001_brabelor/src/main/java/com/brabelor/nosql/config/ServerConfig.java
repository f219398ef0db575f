/*
 * Plain host and port pair. ip stays null and port stays 0 until their setters run.
 */
package com.brabelor.nosql.config;

/**
 * nosql服务器地址：nosql.xml中servers下的一个server元素（ip、port属性）
 */
public class ServerConfig {

	private String ip;

	private int port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
