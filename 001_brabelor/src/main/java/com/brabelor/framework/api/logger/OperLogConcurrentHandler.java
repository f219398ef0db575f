/*
 * Process-wide singleton that runs operation-log tasks on a fixed pool of five threads instead of
 * the caller's thread. process and shutdown are synchronized on the instance, so the pool
 * reference is created and cleared consistently; the holder class creates the instance on first
 * use.
 */
package com.brabelor.framework.api.logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 操作日志并发处理：控制层把记录操作日志的线程对象交给这里的线程池执行，不在业务调用中同步写日志
 */
public class OperLogConcurrentHandler {
	
	/**
	 * 线程池的线程数
	 */
	private static final int THREAD_COUNT = 5;
	
	private ExecutorService service = null;
	
	private OperLogConcurrentHandler(){}
	
	public static OperLogConcurrentHandler getInstance() {
		return OperLogConcurrentHandlerHolder.instance;
	}
	
	/**
	 * 提交一个日志任务。线程池在第一次提交时创建，shutdown之后再提交会重新创建
	 */
	public synchronized void process(ExThread task) {
		if (service == null) {
			service = Executors.newFixedThreadPool(THREAD_COUNT);
		}
		service.execute(task);
	}
	
	/**
	 * 停止线程池：已提交的日志任务仍会执行完，不再接受新任务
	 */
	public synchronized void shutdown() {
		if (service != null) {
			service.shutdown();
			// Clearing the reference lets the next process call create a new pool, since an
			// executor that has been shut down rejects new tasks.
			service = null;
		}
	}
	
	private static class OperLogConcurrentHandlerHolder {
		private static OperLogConcurrentHandler instance = new OperLogConcurrentHandler();
	}
}
