/*
 * Lazily builds one shared Redis executor from the loaded cache configuration and routes each
 * command either to a JedisCluster or to a connection borrowed from a JedisPool. The constructor
 * sets exactly one of the two fields, so every method tests jedisCluster first and otherwise falls
 * back to the pool. Pooled connections are closed in finally, which returns them to the pool even
 * when the command throws.
 */
package com.brabelor.framework.api.cache.redis.impl;

import com.brabelor.framework.api.cache.redis.CacheConfigManager;
import com.brabelor.framework.api.cache.redis.xml.RedisCacheCfg;
import com.brabelor.framework.api.cache.redis.xml.RedisPoolCfg;
import com.brabelor.framework.api.cache.redis.xml.RedisServerCfg;
import com.brabelor.framework.api.cache.redis.xml.RedisServersCfg;

import java.util.HashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;

/**
 * Redis 命令执行器。单例，按 cache.xml 的配置连接单机或集群。
 */
public class RedisExecutor {

	/**
	 * volatile, so the double-checked locking in getInstance hands other threads a fully
	 * constructed executor.
	 */
	private static volatile RedisExecutor instance = null;

	private JedisPool jedisPool = null;
	private JedisCluster jedisCluster = null;

	private RedisExecutor() {
		RedisCacheCfg cfg = CacheConfigManager.getInstance().getConfig();
		JedisPoolConfig poolConfig = new JedisPoolConfig();
		// Pool settings are optional: a missing or blank value keeps the JedisPoolConfig default.
		// Values are trimmed and then parsed, so " 30" gives 30, while non-numeric text throws
		// NumberFormatException and aborts construction.
		RedisPoolCfg pool = cfg.getPool();
		if (pool != null) {
			if (!isEmpty(pool.getMaxTotal())) {
				poolConfig.setMaxTotal(Integer.parseInt(pool.getMaxTotal().trim()));
			}
			if (!isEmpty(pool.getMaxIdle())) {
				poolConfig.setMaxIdle(Integer.parseInt(pool.getMaxIdle().trim()));
			}
			if (!isEmpty(pool.getMaxWaitMillis())) {
				poolConfig.setMaxWaitMillis(Long.parseLong(pool.getMaxWaitMillis().trim()));
			}
		}
		RedisServersCfg servers = cfg.getServers();
		// Boolean.valueOf is true only for "true" in any letter case; null, blank or any other
		// text selects single-server mode.
		if (Boolean.valueOf(servers.getIsCluster())) {
			Set<HostAndPort> nodes = new HashSet<HostAndPort>();
			for (RedisServerCfg server : servers.getList()) {
				nodes.add(new HostAndPort(server.getHost().trim(), Integer.parseInt(server.getPort().trim())));
			}
			// Cluster mode passes every configured server as a seed node; repeated host and port
			// pairs collapse into one entry in the HashSet.
			jedisCluster = new JedisCluster(nodes, poolConfig);
		} else {
			// Single mode uses only the first server and ignores the rest; an empty list throws
			// IndexOutOfBoundsException.
			RedisServerCfg server = servers.getList().get(0);
			jedisPool = new JedisPool(poolConfig, server.getHost().trim(), Integer.parseInt(server.getPort().trim()));
		}
	}

	public static RedisExecutor getInstance() {
		if (instance == null) {
			// The second check under the lock stops two threads that both saw null from building
			// two executors.
			synchronized (RedisExecutor.class) {
				if (instance == null) {
					instance = new RedisExecutor();
				}
			}
		}
		return instance;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * 订阅频道。阻塞当前线程，直到订阅者取消订阅。
	 */
	public void subscribe(JedisPubSub jedisPubSub, String... channels) {
		// subscribe blocks, so in pool mode the borrowed connection stays out for the whole
		// subscription and goes back only when it ends.
		if (jedisCluster != null) {
			jedisCluster.subscribe(jedisPubSub, channels);
		} else {
			Jedis jedis = jedisPool.getResource();
			try {
				jedis.subscribe(jedisPubSub, channels);
			} finally {
				jedis.close();
			}
		}
	}

	/**
	 * 向频道发布消息
	 */
	public void push(String channel, String message) {
		if (jedisCluster != null) {
			jedisCluster.publish(channel, message);
		} else {
			Jedis jedis = jedisPool.getResource();
			try {
				jedis.publish(channel, message);
			} finally {
				jedis.close();
			}
		}
	}

	/**
	 * 追加到列表尾部
	 */
	public void rpush(String key, String value) {
		if (jedisCluster != null) {
			jedisCluster.rpush(key, value);
		} else {
			Jedis jedis = jedisPool.getResource();
			try {
				jedis.rpush(key, value);
			} finally {
				jedis.close();
			}
		}
	}

	/**
	 * 从列表头部取出一个元素，列表为空或不存在时返回null
	 */
	public String lpop(String key) {
		if (jedisCluster != null) {
			return jedisCluster.lpop(key);
		}
		Jedis jedis = jedisPool.getResource();
		try {
			return jedis.lpop(key);
		} finally {
			jedis.close();
		}
	}

	public void set(String key, String value) {
		if (jedisCluster != null) {
			jedisCluster.set(key, value);
		} else {
			Jedis jedis = jedisPool.getResource();
			try {
				jedis.set(key, value);
			} finally {
				jedis.close();
			}
		}
	}

	/**
	 * 取值，键不存在时返回null
	 */
	public String get(String key) {
		if (jedisCluster != null) {
			return jedisCluster.get(key);
		}
		Jedis jedis = jedisPool.getResource();
		try {
			return jedis.get(key);
		} finally {
			jedis.close();
		}
	}
}
