/*
 * A delegating wrapper that forwards each ExecutorService call to a single inner executor, so
 * holders see only the ExecutorService interface. invokeAll and invokeAny come from
 * AbstractExecutorService, which builds them on execute here. The nested subclass shuts the inner
 * executor down when the wrapper is finalized.
 */
package com.brabelor.framework.api.thread;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 单线程池：只暴露 ExecutorService 的方法，全部转交内部线程池，
 * 因此返回的线程池不能再被改成多个线程。
 */
public class BaseSingleThreadPool extends AbstractExecutorService {

	private final ExecutorService e;

	/**
	 * The constructor is package-private, so only code in this package can create instances.
	 */
	BaseSingleThreadPool(ExecutorService executor) {
		e = executor;
	}

	public void execute(Runnable command) {
		e.execute(command);
	}

	public void shutdown() {
		e.shutdown();
	}

	public List<Runnable> shutdownNow() {
		return e.shutdownNow();
	}

	public boolean isShutdown() {
		return e.isShutdown();
	}

	public boolean isTerminated() {
		return e.isTerminated();
	}

	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return e.awaitTermination(timeout, unit);
	}

	/**
	 * submit forwards directly, so the returned future is the inner executor's own rather than one
	 * built by AbstractExecutorService.
	 */
	public Future<?> submit(Runnable task) {
		return e.submit(task);
	}

	public <T> Future<T> submit(Callable<T> task) {
		return e.submit(task);
	}

	public <T> Future<T> submit(Runnable task, T result) {
		return e.submit(task, result);
	}

	/**
	 * 不再被引用而回收时关闭内部线程池，使其线程退出。
	 */
	static class FinalizableBaseSingleThreadPool extends BaseSingleThreadPool {

		FinalizableBaseSingleThreadPool(ExecutorService executor) {
			super(executor);
		}

		@Override
		protected void finalize() {
			// finalize runs only once the wrapper is unreachable and the collector gets to it, so
			// calling shutdown explicitly is still the way to stop the thread promptly.
			super.shutdown();
		}
	}
}
