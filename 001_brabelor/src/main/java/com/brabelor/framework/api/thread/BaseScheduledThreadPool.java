/*
 * A scheduled pool that wraps each task before handing it to the standard
 * ScheduledThreadPoolExecutor. The wrapping covers both one-shot schedule overloads and both
 * periodic methods.
 */
package com.brabelor.framework.api.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 可传递上下文的定时线程池
 * <p>
 * execute/submit 也经由 schedule 执行，所以任务只在下面的 schedule 方法中包装一次，
 * 包装时取得提交线程的服务调用链。
 */
public class BaseScheduledThreadPool extends ScheduledThreadPoolExecutor {

	/**
	 * Thread creation is delegated to the given factory; the core size is fixed, and the
	 * superclass's unbounded delay queue holds waiting tasks.
	 */
	public BaseScheduledThreadPool(int corePoolSize, YssThreadFactory threadFactory) {
		super(corePoolSize, threadFactory);
	}

	@Override
	public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
		// The returned future comes from the superclass, so cancel and get act on the wrapped
		// task.
		return super.schedule(new BaseRunnableTask(command), delay, unit);
	}

	@Override
	public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
		return super.schedule(new BaseCallableTask<V>(callable), delay, unit);
	}

	/**
	 * A periodic task is wrapped once, when it is scheduled, so every repeat runs through the same
	 * wrapper, and the captured context is the scheduling thread's, not refreshed on each run.
	 */
	@Override
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		return super.scheduleAtFixedRate(new BaseRunnableTask(command), initialDelay, period, unit);
	}

	@Override
	public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		return super.scheduleWithFixedDelay(new BaseRunnableTask(command), initialDelay, delay, unit);
	}
}
