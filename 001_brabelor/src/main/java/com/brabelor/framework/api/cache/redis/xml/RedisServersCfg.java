/*
 * Maps the servers element: enabled and isCluster come from attributes as raw strings, and each
 * repeated server child becomes one entry of list.
 */
package com.brabelor.framework.api.cache.redis.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class RedisServersCfg {

	/**
	 * 是否 启用
	 */
	@XmlAttribute(name = "enabled")
	private String enabled;

	/**
	 * 是不是 集群
	 */
	@XmlAttribute(name = "isCluster")
	private String isCluster;

	/**
	 * With no server children, JAXB leaves this field null rather than empty, so callers must
	 * check for null.
	 */
	@XmlElement(name = "server")
	private List<RedisServerCfg> list;

	public RedisServersCfg() {

	}

	@XmlTransient
	public List<RedisServerCfg> getList() {
		return list;
	}

	public void setList(List<RedisServerCfg> list) {
		this.list = list;
	}

	/**
	 * Returns the attribute text as written; any comparison such as against "true" happens in the
	 * caller.
	 */
	@XmlTransient
	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	@XmlTransient
	public String getIsCluster() {
		return isCluster;
	}

	public void setIsCluster(String isCluster) {
		this.isCluster = isCluster;
	}

}
