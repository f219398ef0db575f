package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;

import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example's cache with Redis enabled in cache.xml (its own JVM, since the framework reads
 * cache.xml once): a refresh is published to Redis, and the subscriber the cache manager keeps on
 * Redis updates the cache. Redis is Debian's redis-server, started here on a free loopback port.
 */
public class CacheRedisTest {

	private static Process redis;

	@BeforeClass
	public static void start() throws Exception {
		int port = Node.freePort();
		redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1", "--save", "",
				"--appendonly", "no").inheritIO().start();
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception ex) {
				Thread.sleep(50);
			}
		}
		CacheTest.boot(port);
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			CacheTest.stop();
		} finally {
			redis.destroy();
		}
	}

	@Test
	public void refreshPublishedToRedisIsProcessedByTheSubscriberAndTheCacheUpdates() throws Exception {
		assertEquals("乙", CacheTest.call("name", "B"));
		CacheTest.call("save", "B", "乙三");
		// with Redis on, refresh only publishes; the update comes back through Redis
		assertEquals("", CacheTest.call("refresh", "VOC"));
		for (int i = 0; i < 200 && !"乙三".equals(CacheTest.call("name", "B")); i++) {
			Thread.sleep(50);
		}
		assertEquals("乙三", CacheTest.call("name", "B"));
		// updateFromSub's log: with Redis on only the Redis subscriber calls it
		Node.awaitPrinted("CACHE日志：刷新了缓存VOC");
	}
}
