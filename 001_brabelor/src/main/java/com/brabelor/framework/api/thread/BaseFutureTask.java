/*
 * FutureTask subclass whose two constructors only hand the callable, or the runnable with its
 * fixed result, to FutureTask.
 */
package com.brabelor.framework.api.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Futuretask的增强工具类
 *
 */
public class BaseFutureTask<V> extends FutureTask<V> {


	public BaseFutureTask(Callable<V> callable) {
		super(callable);
	}

	public BaseFutureTask(Runnable runnable, V result) {
		super(runnable, result);
	}

}
