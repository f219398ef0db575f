/*
 * Binds host and port from XML attributes on the fields. The getters are marked @XmlTransient so
 * JAXB does not bind them as a second property.
 */
package com.brabelor.framework.api.cache.redis.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * redis 服务器：&lt;servers&gt; 下的 &lt;server host=".." port=".."/&gt;
 */
public class RedisServerCfg {

	/**
	 * 服务器地址
	 */
	@XmlAttribute(name = "host")
	private String host;

	/**
	 * 端口
	 */
	@XmlAttribute(name = "port")
	private String port;

	@XmlTransient
	public String getHost() {
		return host;
	}

	@XmlTransient
	public String getPort() {
		return port;
	}

}
