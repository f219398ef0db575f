/*
 * Polls the Redis refresh queue forever. Each popped message is handled on a new thread of its
 * own, and when the queue is empty the loop sleeps WAIT_TIME milliseconds before polling again.
 */
package com.brabelor.framework.api.cache.redis;

import com.brabelor.framework.api.cache.redis.impl.RedisExecutor;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

public class RedisCacheThread extends Thread {
	public static final long WAIT_TIME = 100;
	private Logger logger = LogManager.getLogger(this.getClass());

	public void run() {
		while (true) {
			String myCacheMsg = RedisExecutor.getInstance().lpop(MyCacheRefreshInfo.QUEUE_NAME);
			if (myCacheMsg != null) {
				new Thread() {
					public void run() {
						// Because each message runs on its own thread, messages can be processed
						// concurrently and finish out of order.
						RedisCacheSubscriber.doMessage(myCacheMsg);
					}
				}.start();
			} else {
				try {
					Thread.sleep(WAIT_TIME);
				} catch (InterruptedException e) {
					logger.log("sleep线程出错！", e);
				}
			}
		}
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
