package com.brabelor.framework.api.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程池辅助工具类
 *
 */
public class YssThreadPoolUtil {
	
    /**
     * 获取标准poolName
     *
     * @param poolName
     *            线程池名称
     */
    private static String getStandarPoolName(String poolName){
        // For example, "orders" becomes "YSS-THREADPOOL【orders】", and its first worker becomes
        // something like "YSS-THREAD-7-YSS-THREADPOOL【orders】-1".
        return new StringBuilder("YSS-THREADPOOL【").append(poolName).append("】").toString();
    }

    /**
     * Creates a thread pool that reuses a fixed number of threads
     * operating off a shared unbounded queue.  At any point, at most
     * {@code nThreads} threads will be active processing tasks.
     * If additional tasks are submitted when all threads are active,
     * they will wait in the queue until a thread is available.
     * If any thread terminates due to a failure during execution
     * prior to shutdown, a new one will take its place if needed to
     * execute subsequent tasks.  The threads in the pool will exist
     * until it is explicitly {@link ExecutorService#shutdown shutdown}.
     *
     * @param poolName the poolName
     * @param nThreads the number of threads in the pool
     * @return the newly created thread pool
     * @throws IllegalArgumentException if {@code nThreads <= 0}
     */
	public static ExecutorService newFixedThreadPool(String poolName, int nThreads) {
        // Core and max sizes are both nThreads, so the zero keep-alive never ends a thread; the
        // unbounded queue means submissions are queued, never refused, however long the backlog
        // grows.
        return new BaseThreadPool(nThreads, nThreads,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new YssThreadFactory(getStandarPoolName(poolName)));
    }

    /**
     * Creates an Executor that uses a single worker thread operating
     * off an unbounded queue. (Note however that if this single
     * thread terminates due to a failure during execution prior to
     * shutdown, a new one will take its place if needed to execute
     * subsequent tasks.)  Tasks are guaranteed to execute
     * sequentially, and no more than one task will be active at any
     * given time. Unlike the otherwise equivalent
     * {@code newFixedThreadPool(1)} the returned executor is
     * guaranteed not to be reconfigurable to use additional threads.
     *
     * @param poolName the poolName
     * @return the newly created single-threaded Executor
     */
	public static ExecutorService newSingleThreadExecutor(String poolName) {
        // The pool inside is a fixed pool of exactly one thread, named like the others, with the
        // same unbounded queue.
        return new BaseSingleThreadPool.FinalizableBaseSingleThreadPool
        	(new BaseThreadPool(1, 1,
	                0L, TimeUnit.MILLISECONDS,
	                new LinkedBlockingQueue<Runnable>(),
	                new YssThreadFactory(getStandarPoolName(poolName))));
    }
    /**
     * Creates a thread pool that creates new threads as needed, but
     * will reuse previously constructed threads when they are
     * available.  These pools will typically improve the performance
     * of programs that execute many short-lived asynchronous tasks.
     * Calls to {@code execute} will reuse previously constructed
     * threads if available. If no existing thread is available, a new
     * thread will be created and added to the pool. Threads that have
     * not been used for sixty seconds are terminated and removed from
     * the cache. Thus, a pool that remains idle for long enough will
     * not consume any resources. Note that pools with similar
     * properties but different details (for example, timeout parameters)
     * may be created using {@link java.util.concurrent.ThreadPoolExecutor} constructors.
     *
     * @param poolName the poolName
     * @return the newly created thread pool
     */
	public static ExecutorService newCachedThreadPool(String poolName) {
        // SynchronousQueue holds no tasks, so a submission with no idle thread starts a new one,
        // up to Integer.MAX_VALUE; idle threads end after 60 seconds.
        return new BaseThreadPool(0, Integer.MAX_VALUE,
                                      60L, TimeUnit.SECONDS,
                                      new SynchronousQueue<Runnable>(),
                                      new YssThreadFactory(getStandarPoolName(poolName)));
    }
    
    
    /**
     * Returns the concrete BaseScheduledThreadPool rather than ExecutorService; corePoolSize is
     * passed through unchanged.
     */
    public static BaseScheduledThreadPool newScheduledThreadPool(String poolName, int corePoolSize) {
        return new BaseScheduledThreadPool(corePoolSize, new YssThreadFactory(getStandarPoolName(poolName)));
    }
}
