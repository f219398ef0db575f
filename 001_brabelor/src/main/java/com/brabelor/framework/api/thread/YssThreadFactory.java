/*
 * Creates pool threads as BaseThreads with service-chain recording turned off at the thread level.
 * Each name has the pool name and a per-factory count, to which BaseThread adds its own global
 * prefix.
 */
package com.brabelor.framework.api.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class YssThreadFactory implements ThreadFactory{

    private final AtomicInteger ThreadIndex = new AtomicInteger(0);
    private final String poolName;

    YssThreadFactory(String poolName){
        this.poolName = poolName;
    }

	@Override
	public Thread newThread(Runnable r) {
		// For pool name "YSS-THREADPOOL【orders】" the third thread is named
		// "YSS-THREADPOOL【orders】-3", and BaseThread then makes it something like
		// "YSS-THREAD-7-YSS-THREADPOOL【orders】-3".
		String threadName = new StringBuilder(String.valueOf(poolName)).append("-").append(ThreadIndex.incrementAndGet()).toString();

		return new BaseThread(r,threadName,false);
	}

}
