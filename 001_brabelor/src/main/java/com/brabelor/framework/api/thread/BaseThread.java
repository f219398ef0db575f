/*
 * Thread subclass whose constructors each wrap the target in a BaseRunnableTask, with
 * service-chain recording on or off as the caller chooses. Each thread also gets a numbered name
 * and, when started, a shared handler that logs uncaught throwables.
 */
package com.brabelor.framework.api.thread;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 增强thread
 *
 */
public final class BaseThread extends Thread {

	private static final Logger logger = LogManager.getLogger(BaseThread.class);

	/**
	 * Shared by every BaseThread, so numbers rise across all pools and direct uses.
	 */
	private static final AtomicInteger index = new AtomicInteger(0);

	private static final YssUncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER = new YssUncaughtExceptionHandler();

	private static String getThreadName(String name){
		// A counter value of 5 with name "worker" gives "YSS-THREAD-5-worker"; a name
		// StringUtil.IsNullOrEmpty rejects gives "YSS-THREAD-5". Each call consumes one number
		// either way.
		if(!StringUtil.IsNullOrEmpty(name)){
			return new StringBuilder("YSS-THREAD-").append(index.incrementAndGet()).append("-").append(name).toString();
		}
		return new StringBuilder("YSS-THREAD-").append(index.incrementAndGet()).toString();
	}


	/**
	 * 未捕获异常处理类
	 */
	static final class YssUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			logger.error(new StringBuilder("Thread:").append(t.getName()).append("发生未捕获异常！！！").toString(),e);
		}
	}


	public BaseThread(ThreadGroup group, Runnable target, String name, boolean serviceChain){
		// The BaseRunnableTask is built here on the constructing thread, so its parent chain is
		// that thread's chain, not the new thread's.
		super(group,new BaseRunnableTask(target,serviceChain), getThreadName(name), 0);
	}

	public BaseThread(ThreadGroup group, Runnable target, String name,
				  long stackSize, boolean serviceChain){
		super(group,new BaseRunnableTask(target,serviceChain), getThreadName(name), stackSize);
	}

	public BaseThread(Runnable target, String name, boolean serviceChain){
		super(null,new BaseRunnableTask(target,serviceChain), getThreadName(name), 0);
	}


	public BaseThread(Runnable target, boolean serviceChain){
		super(null,new BaseRunnableTask(target,serviceChain), getThreadName(null), 0);
    }

	public synchronized void start() {
		// 设置异常捕获处理器
		setUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
		super.start();
	}
}
