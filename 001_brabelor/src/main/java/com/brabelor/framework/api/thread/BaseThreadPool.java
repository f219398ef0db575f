/*
 * Runs tasks on a ThreadPoolExecutor while wrapping each one in a context-carrying task. A submit
 * call goes through newTaskFor, which wraps the task on the calling thread and returns a
 * BaseFutureTask. That future then reaches execute, which passes it through unchanged. Tasks given
 * straight to execute are wrapped there instead.
 */
package com.brabelor.framework.api.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 可传递上下文的线程池
 * <p>
 * 提交的任务在提交线程上包装为 BaseRunnableTask / BaseCallableTask，包装时取得提交线程的服务调用链，
 * 任务在池中线程执行时据此记录子调用链节点。
 */
public class BaseThreadPool extends ThreadPoolExecutor {

	public BaseThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, YssThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		// The future's value is returned on completion, so submit(runnable, value) still yields
		// value after the wrapped runnable finishes.
		return new BaseFutureTask<T>(new BaseRunnableTask(runnable), value);
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		return new BaseFutureTask<T>(new BaseCallableTask<T>(callable));
	}

	/**
	 * submit 产生的 BaseFutureTask 已经包装过，直接执行；其它任务在此包装。
	 */
	@Override
	public void execute(Runnable command) {
		// Without this check a submitted task would be wrapped twice: once by newTaskFor and again
		// here.
		if (command instanceof BaseFutureTask) {
			super.execute(command);
		} else {
			super.execute(new BaseRunnableTask(command));
		}
	}
}
