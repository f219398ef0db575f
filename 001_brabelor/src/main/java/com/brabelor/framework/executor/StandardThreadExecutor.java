/*
 * Wraps a ThreadPoolExecutor whose queue refuses tasks while the pool is below its maximum, so the
 * pool grows to maxThreads before any task waits. The settings are plain fields read only by
 * start, so all of them must be set before start; execute then forwards to the pool built there. A
 * task the pool rejects at its maximum is forced into the shared queue instead of failing.
 */
package com.brabelor.framework.executor;

import com.brabelor.framework.util.YSSThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 标准线程池执行器
 * <p>
 * 先设置线程数与线程名前缀（没有默认值），再 start，之后 execute。任务到来时先增加线程，直到 maxThreads，
 * 之后才进入队列排队；超出 minSpareThreads 的空闲线程在 maxIdleTime 后退出。
 */
public class StandardThreadExecutor implements Executor {

	/**
	 * 空闲线程存活时间（毫秒）
	 */
	private static final int maxIdleTime = 60000;

	private int maxThreads;

	private int minSpareThreads;

	private String namePrefix;

	/**
	 * Null until start succeeds, so execute must not be called before start.
	 */
	private ThreadPoolExecutor executor = null;

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	public void setMinSpareThreads(int minSpareThreads) {
		this.minSpareThreads = minSpareThreads;
	}

	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	/**
	 * 以线程名前缀作为执行器名称。
	 */
	@Override
	public String getName() {
		return namePrefix;
	}

	/**
	 * 按当前设置创建线程池；线程数设置不合法（如最小线程数为负、最大线程数小于最小线程数）时抛出 LifecycleException。
	 */
	@Override
	public void start() throws LifecycleException {
		try {
			TaskQueue taskQueue = new TaskQueue();
			// Core size is minSpareThreads, so only that many threads outlive the 60-second idle
			// time.
			ThreadPoolExecutor pool = new ThreadPoolExecutor(minSpareThreads, maxThreads, maxIdleTime,
					TimeUnit.MILLISECONDS, taskQueue, new YSSThreadFactory(namePrefix), new QueueOnReject(taskQueue));
			// TaskQueue.offer reads parent, so parent is set before the pool is published through
			// executor.
			taskQueue.parent = pool;
			executor = pool;
		} catch (IllegalArgumentException e) {
			throw new LifecycleException("线程池参数不合法：minSpareThreads=" + minSpareThreads + ",maxThreads="
					+ maxThreads, e);
		}
	}

	@Override
	public void execute(Runnable command) {
		executor.execute(command);
	}

	/**
	 * 线程数未到上限时拒绝入队，使线程池先新建线程。
	 */
	private static class TaskQueue extends LinkedBlockingQueue<Runnable> {

		private static final long serialVersionUID = 1L;

		private transient volatile ThreadPoolExecutor parent = null;

		@Override
		public boolean offer(Runnable o) {
			// With maxThreads 10 and 3 threads running, offer returns false and the pool starts a
			// fourth thread; only at 10 threads is the task actually queued.
			if (parent.getPoolSize() < parent.getMaximumPoolSize()) {
				return false;
			}
			return super.offer(o);
		}

		/**
		 * 不论线程数，直接入队。
		 */
		boolean force(Runnable o) {
			return super.offer(o);
		}
	}

	/**
	 * 线程已到上限（或在新建线程时刚好到达上限）而被拒绝的任务放回队列等待。
	 */
	private static class QueueOnReject implements RejectedExecutionHandler {

		private final TaskQueue queue;

		QueueOnReject(TaskQueue queue) {
			this.queue = queue;
		}

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// Reached when the pool is full, including when another thread took the last slot
			// after offer refused; the task is then queued regardless of pool size.
			queue.force(r);
		}
	}
}
