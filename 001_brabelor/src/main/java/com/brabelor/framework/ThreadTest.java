/*
 * Checks that work started through BaseThread or through the pools built by YssThreadPoolUtil sees
 * the root id that the test thread put on the context factory's service chain. Each task also
 * checks that its thread's name contains the name given when the thread or pool was made. Before
 * each test, setup stores a random UUID as the root id. The task then reads it back on another
 * thread. The pool tests wait on the returned Future so that a failed assertion inside the task
 * reaches the test thread, and they shut the pool down in finally.
 */
package com.brabelor.framework;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.thread.BaseThread;
import com.brabelor.framework.api.thread.YssThreadPoolUtil;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.matchers.JUnitMatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

public class ThreadTest {
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own UUID and a
     * value left from an earlier test cannot match.
     */
    private final String rootId = UUID.randomUUID().toString();

    @Before
    public void setup() {
        // Runs on the test thread only; the tasks pass only if this value is visible on the thread
        // they run on.
        YssContextFactory.getInstance().getServiceChain().setRootId(rootId);
    }


    @Test
    public void testBaseThread() throws Exception {
        final String threadName = "testThread";
        // A failed assertion would only end the worker thread, so it is kept and thrown here.
        final AssertionError[] failure = new AssertionError[1];
        BaseThread thread = new BaseThread(new Runnable() {
            @Override
            public void run() {
                try {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(threadName));
                } catch (AssertionError e) {
                    failure[0] = e;
                }
            }
        }, threadName, false);
        thread.start();
        // join waits for the worker to end before failure[0] is read, and it makes the worker's
        // write to the array visible to this thread.
        thread.join();
        if (failure[0] != null) {
            // Rethrowing on the test thread is what makes JUnit record the failure.
            throw failure[0];
        }
    }

    @Test
    public void testSingleThreadPool_callable() throws Exception {
        final String poolName = "testPool";
        // The single-thread executor is named from poolName, which is the name the task checks
        // for.
        ExecutorService pool = YssThreadPoolUtil.newSingleThreadExecutor(poolName);
        try {
            Future<String> result = pool.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(poolName));
                    return "success";
                }
            });
            // get blocks until call returns; an AssertionError raised in call comes out here
            // wrapped in an ExecutionException, which fails the test.
            assertEquals("success", result.get());
        } finally {
            // Shutting down in finally ends the pool's worker even when get throws; isShutdown is
            // true right after shutdown, since shutdown does not wait for running tasks.
            pool.shutdown();
            assertTrue(pool.isShutdown());
        }
    }

    @Test
    public void testSingleThreadPool_runnable() throws Exception {
        final String poolName = "testPool";
        ExecutorService pool = YssThreadPoolUtil.newSingleThreadExecutor(poolName);
        try {
            // The Runnable's Future yields null on success; get is called only to wait for the
            // task and to surface an assertion error as an ExecutionException.
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(poolName));
                }
            }).get();
        } finally {
            pool.shutdown();
            assertTrue(pool.isShutdown());
        }
    }

    @Test
    public void testFixedThreadPool_callable() throws Exception {
        final String poolName = "testPool";
        // A pool of one thread runs the task on that single worker, whose name should contain
        // poolName.
        ExecutorService pool = YssThreadPoolUtil.newFixedThreadPool(poolName, 1);
        try {
            Future<String> result = pool.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(poolName));
                    return "success";
                }
            });
            assertEquals("success", result.get());
        } finally {
            pool.shutdown();
            assertTrue(pool.isShutdown());
        }
    }

    @Test
    public void testFixedThreadPool_runnable() throws Exception {
        final String poolName = "testPool";
        // Same check as the callable case, but with a Runnable, so only the absence of an
        // exception from get shows success.
        ExecutorService pool = YssThreadPoolUtil.newFixedThreadPool(poolName, 1);
        try {
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(poolName));
                }
            }).get();
        } finally {
            pool.shutdown();
            assertTrue(pool.isShutdown());
        }
    }

    @Test
    public void testCachedThreadPool_callable() throws Exception {
        final String poolName = "testPool";
        // The cached pool creates a thread when the task is submitted, and that new thread must
        // already carry the root id.
        ExecutorService pool = YssThreadPoolUtil.newCachedThreadPool(poolName);
        try {
            Future<String> result = pool.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(poolName));
                    return "success";
                }
            });
            assertEquals("success", result.get());
        } finally {
            pool.shutdown();
            assertTrue(pool.isShutdown());
        }
    }

    @Test
    public void testCachedThreadPool_runnable() throws Exception {
        final String poolName = "testPool";
        // With a Runnable on the cached pool, get only waits for the task and rethrows any
        // assertion failure from it wrapped.
        ExecutorService pool = YssThreadPoolUtil.newCachedThreadPool(poolName);
        try {
            pool.submit(new Runnable() {
                @Override
                public void run() {
                    assertEquals(YssContextFactory.getInstance().getServiceChain().getRootId(), rootId);
                    assertThat(Thread.currentThread().getName(), JUnitMatchers.containsString(poolName));
                }
            }).get();
        } finally {
            pool.shutdown();
            assertTrue(pool.isShutdown());
        }
    }
}
