/*
 * Checks that YssThreadPoolUtil pools carry the submitter's login info and service chain to pool
 * threads. SEEN reports, from inside a task, the user code, the root, parent and self ids, and the
 * thread name. The test compares these with what the submitting thread set, first through a fixed
 * pool and then through a scheduled one, and ends with how thrown exceptions reach the Future.
 */
package com.brabelor.framework.api.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brabelor.framework.api.context.LoggingInfo;
import com.brabelor.framework.api.context.ServiceChainContext;
import com.brabelor.framework.api.context.YssContextFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * 池中线程上的任务看到提交者的登录信息，并作为提交者服务调用链的子节点执行；
 * 不需抛出的 YssThreadExecuteException 被吞掉，其它异常交给 Future。
 */
public class ContextPoolTest {

	private static final Callable<String[]> SEEN = new Callable<String[]>() {
		public String[] call() {
			ServiceChainContext chain = YssContextFactory.getInstance().getServiceChain();
			return new String[] { YssContextFactory.getInstance().getUserCode(), chain.getRootId(), chain.getParentId(),
					chain.getSelfId(), Thread.currentThread().getName() };
		}
	};

	@Test
	public void poolTaskSeesTheCallersContext() throws Exception {
		LoggingInfo info = new LoggingInfo();
		info.setLoggingUserCode("u1");
		YssContextFactory.getInstance().setLocalLogInfo(info);
		ServiceChainContext mine = YssContextFactory.getInstance().getServiceChain();
		// Root and self are set on the submitter's chain, and a task should see self-1 as its
		// parent.
		mine.setRootIdChain("root-1").setSelfIdChain("self-1");

		ExecutorService pool = YssThreadPoolUtil.newFixedThreadPool("ctx", 1);
		String[] seen = pool.submit(SEEN).get();
		assertEquals("u1", seen[0]);
		assertEquals("root-1", seen[1]);
		assertEquals("self-1", seen[2]);
		// The task gets its own self id, different from the submitter's.
		assertNotEquals("self-1", seen[3]);
		assertTrue(seen[4], seen[4].startsWith("YSS-THREAD-") && seen[4].endsWith("YSS-THREADPOOL【ctx】-1"));
		// 提交者自己的调用链节点不被子任务改写
		assertEquals("self-1", mine.getSelfId());

		// 第二个提交者：新的根节点
		mine.setRootIdChain("root-2").setSelfIdChain("self-2");
		// The single pool thread already exists, so the new root and parent show that context is
		// taken per submitted task, not when the thread was made.
		seen = pool.submit(SEEN).get();
		assertEquals("root-2", seen[1]);
		assertEquals("self-2", seen[2]);

		BaseScheduledThreadPool scheduled = YssThreadPoolUtil.newScheduledThreadPool("timer", 1);
		seen = scheduled.schedule(SEEN, 10, TimeUnit.MILLISECONDS).get();
		assertEquals("u1", seen[0]);
		assertEquals("root-2", seen[1]);
		assertEquals("self-2", seen[2]);

		assertNull(pool.submit(new Callable<String>() {
			public String call() {
				// It is constructed with false as the last argument, and the Future then yields
				// null instead of an ExecutionException.
				throw new YssThreadExecuteException("ignored", null, false);
			}
		}).get());
		try {
			pool.submit(new Callable<String>() {
				public String call() throws Exception {
					throw new IllegalStateException("bad");
				}
			}).get();
			fail();
		} catch (ExecutionException ex) {
			assertEquals("bad", ex.getCause().getMessage());
		}
		pool.shutdown();
		scheduled.shutdown();
	}
}
