/*
 * Supplies the default Jedis connection pool used for Redis access.
 */
package com.brabelor.framework.api.cache.redis;

import redis.clients.jedis.JedisPool;

public interface IJedisManager {
	/**
	 * 获得默认的JedisPool
	 */
	public JedisPool getJedisPool();
}
