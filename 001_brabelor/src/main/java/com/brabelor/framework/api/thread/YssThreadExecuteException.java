/*
 * Carries a needThrow flag that BaseCallableTask and BaseRunnableTask read: when it is true they
 * rethrow the exception, and when it is false they record it and swallow it.
 */
package com.brabelor.framework.api.thread;

import com.brabelor.framework.api.exception.YssRuntimeException;

/**
 * 线程执行异常类,子线程执行异常，用此异常封装并抛出
 *
 */
public class YssThreadExecuteException extends YssRuntimeException{

	private static final long serialVersionUID = -5418269969943315428L;

	private final boolean needThrow;

	public YssThreadExecuteException(String message, Exception cause, boolean needThrow) {
		super(message, cause);
		this.needThrow = needThrow;
	}

	public boolean getNeedThrow(){
		return this.needThrow;
	}
	
}
