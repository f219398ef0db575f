/*
 * Bean for one instance of a service in the route map, with its host, port and metadata map.
 */
package com.brabelor.framework.api.restful.base;

import java.util.Map;

/**
 * 微服务壳返回的服务实例信息，由JSON反序列化得到
 */
public class RestfulInstanceInfo {

	private String host;

	/**
	 * Primitive, so a JSON reply without port leaves it at 0.
	 */
	private int port;

	/**
	 * 实例的元数据，如vendor、productLine
	 */
	private Map<String, String> metadata;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}
}
