/*
 * Holds the connection-pool settings read from the pool element, each kept as raw text, so
 * converting them to numbers is left to whoever reads them. A missing element leaves its field
 * null.
 */
package com.brabelor.framework.api.cache.redis.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class RedisPoolCfg {

	/**
	 * 控制一个pool最多可分配多少个jedis实例
	 */
	@XmlElement(name = "maxTotal")
	private String maxTotal;

	/**
	 * 控制一个pool最多有多少个状态为idle(空闲的)的jedis实例
	 */
	@XmlElement(name = "maxIdle")
	private String maxIdle;

	/**
	 * 表示当borrow一个jedis实例时, 最大的等待时间
	 */
	@XmlElement(name = "maxWaitMillis")
	private String maxWaitMillis;

	public RedisPoolCfg() {
	}

	/**
	 * XmlTransient on each getter stops JAXB from binding the public property as well as the
	 * annotated field, which would map the same element twice.
	 */
	@XmlTransient
	public String getMaxTotal() {
		return maxTotal;
	}

	public void setMaxTotal(String maxTotal) {
		this.maxTotal = maxTotal;
	}

	@XmlTransient
	public String getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(String maxIdle) {
		this.maxIdle = maxIdle;
	}

	@XmlTransient
	public String getMaxWaitMillis() {
		return maxWaitMillis;
	}

	public void setMaxWaitMillis(String maxWaitMillis) {
		this.maxWaitMillis = maxWaitMillis;
	}

}
