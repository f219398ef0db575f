/*
 * JAXB-bound root of the global-cache configuration: unmarshalling fills the pool settings and the
 * server list from its child elements. Getters are marked XmlTransient so binding goes through the
 * annotated fields rather than the properties.
 */
package com.brabelor.framework.api.cache.redis.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

// 配置文件中 最大的标签
@XmlRootElement(name = "global-cache")
public class RedisCacheCfg {

	@XmlElement(name = "pool")
	private RedisPoolCfg pool;

	@XmlElement(name = "servers")
	private RedisServersCfg servers;

	public RedisCacheCfg() {
	}

	@XmlTransient
	public RedisPoolCfg getPool() {
		return pool;
	}

	public void setPool(RedisPoolCfg pool) {
		this.pool = pool;
	}

	@XmlTransient
	public RedisServersCfg getServers() {
		return servers;
	}

	public void setServers(RedisServersCfg servers) {
		this.servers = servers;
	}

}
