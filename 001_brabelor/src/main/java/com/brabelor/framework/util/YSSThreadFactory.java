/*
 * Names each new thread with the given prefix followed by a shared atomic counter starting at 1,
 * giving "pool-1", "pool-2" and so on.
 */
package com.brabelor.framework.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class YSSThreadFactory implements ThreadFactory {
    private final AtomicLong threadIndex = new AtomicLong(0);
    private final String threadNamePrefix;

    public YSSThreadFactory(final String threadNamePrefix) {
        super();
        this.threadNamePrefix = threadNamePrefix;
    }

    @Override
    public Thread newThread(final Runnable r) {
        // incrementAndGet is atomic, so concurrent callers never get the same number.
        return new Thread(r, this.threadNamePrefix + this.threadIndex.incrementAndGet());
    }

}
