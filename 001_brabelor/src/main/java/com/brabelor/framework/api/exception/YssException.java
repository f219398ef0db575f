/*
 * Checked base exception that logs itself when it is built and turns a chain of wrapped exceptions
 * into a message list and a root stack trace. getMessages starts the walk and getNextMessage
 * continues it, handing off between this class and YssRuntimeException at each link until it
 * reaches a foreign cause or none. getDetailCause and getStackTraces follow the same chain to its
 * innermost cause.
 */
package com.brabelor.framework.api.exception;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * exception异常
 * 
 *
 */
public class YssException extends Exception {
	private static final long serialVersionUID = 7993374788958970380L;
	/**
	 * Set once the message has been logged; log checks it, so one instance writes at most one
	 * entry.
	 */
	private boolean loged = false;

	public boolean isLoged() {
		return loged;
	}

	public YssException(String message) {
		super(message);
		log(true);
	}

	private boolean ignore = false;

	public boolean isIgnore() {
		return ignore;
	}
	
	/**
	 * Throwable(Throwable) makes the message cause.toString(), so when the cause is one of the two
	 * framework types the duplicated text is skipped and nothing is logged again.
	 */
	public YssException(Throwable cause) {
		super(cause);
		// 原因为自定义异常时不再记录日志，并在消息链中忽略当前消息
		if (cause instanceof YssException || cause instanceof YssRuntimeException) {
			ignore = true;
		} else {
			log(true);
		}
	}

	/**
	 * Logs even when the cause is a framework exception, unlike the cause-only constructor.
	 */
	public YssException(String message, Throwable cause) {
		super(message, cause);
		log(true);
	}

	public YssException(String message, Throwable cause,boolean blog) {
		super(message, cause);
		log(blog);
	}

	/**
	 * A false blog, passed only by the four-argument constructor, skips logging and leaves loged
	 * false.
	 */
	private void log(boolean blog) {
		if (!loged && blog) {
			Logger logger = LogManager.getLogger(YssException.class);
			logger.log(getMessage(), getCause());
			loged = true;
		}
	}

	/**
	 * Unwraps in a fixed order: InvocationTargetException, then UndeclaredThrowableException, then
	 * one more InvocationTargetException. An Error left at the end is wrapped in a new Exception
	 * so that the return type holds.
	 */
	public static Exception getUnReflectException(Exception ex) {
		Throwable ta = null;// targetException
		if (ex instanceof java.lang.reflect.InvocationTargetException) {
			ta = ((java.lang.reflect.InvocationTargetException) ex).getTargetException();
		} else {
			ta = ex;
		}
		if (ta instanceof java.lang.reflect.UndeclaredThrowableException) {
			ta = ((java.lang.reflect.UndeclaredThrowableException) ta).getUndeclaredThrowable();
		}
		if (ta instanceof java.lang.reflect.InvocationTargetException) {
			ta = ((java.lang.reflect.InvocationTargetException) ta).getTargetException();
		}
		if (ta instanceof java.lang.Error) {
			// Error 包装为 Exception 返回
			ta = new Exception(ta);
		}
		return (Exception) ta;
	}

	public StackTraceElement[] getStackTraces()
	{
		Throwable ourCause = this.getDetailCause();
		return ourCause.getStackTrace();
	}
	
	/**
	 * Returns this when there is no cause. Otherwise it recurses through framework causes and
	 * returns the first other cause, or the innermost framework exception if the chain ends in
	 * one, so it never returns null.
	 */
	public Throwable getDetailCause() {
		Throwable ourCause = this.getCause();
		if (ourCause != null)
		{
			if(ourCause instanceof com.brabelor.framework.api.exception.YssException)
			{
				com.brabelor.framework.api.exception.YssException ye=(com.brabelor.framework.api.exception.YssException)ourCause;
				ourCause= ye.getDetailCause();
			}
			else if(ourCause instanceof com.brabelor.framework.api.exception.YssRuntimeException)
			{
				com.brabelor.framework.api.exception.YssRuntimeException ye=(com.brabelor.framework.api.exception.YssRuntimeException)ourCause;
				ourCause= ye.getDetailCause();
			}
			else
				return ourCause;
		}
		else
		{// 无原因时返回自身
			return this;
		}
		
		return ourCause;
	}
	
	
	/**
	 * Example: A("save failed", B), where B wraps SQLException s through the cause-only
	 * constructor, gives ["save failed", s.getMessage()] because B is ignored. The walk stops at s
	 * and does not read s's own causes.
	 */
	public List<String> getMessages() {
		List<String> messages = new ArrayList<String>();
		// 当前异常非自定义异常，获取当前信息
		if (!ignore) {
			messages.add(this.getMessage());
		}
		Throwable ourCause = this.getCause();
		if (ourCause != null) 
		{
			if(ourCause instanceof com.brabelor.framework.api.exception.YssException)
			{
				com.brabelor.framework.api.exception.YssException ye=(com.brabelor.framework.api.exception.YssException)ourCause;
				ye.getNextMessage(messages);
			}
			else if(ourCause instanceof com.brabelor.framework.api.exception.YssRuntimeException)
			{
				com.brabelor.framework.api.exception.YssRuntimeException ye=(com.brabelor.framework.api.exception.YssRuntimeException)ourCause;
				ye.getNextMessage(messages);
			}
			else
				messages.add(ourCause.getMessage());
		}
		return messages;
	}
	
	public void getNextMessage(List<String> messages) {
		// 非自定义异常，添加错误消息
		if (!ignore) {
			messages.add(this.getMessage());
		}
		Throwable ourCause = this.getCause();
		if (ourCause != null)
		{
			if(ourCause instanceof com.brabelor.framework.api.exception.YssException)
			{
				com.brabelor.framework.api.exception.YssException ye=(com.brabelor.framework.api.exception.YssException)ourCause;
				ye.getNextMessage(messages);
			}
			else if(ourCause instanceof com.brabelor.framework.api.exception.YssRuntimeException)
			{
				com.brabelor.framework.api.exception.YssRuntimeException ye=(com.brabelor.framework.api.exception.YssRuntimeException)ourCause;
				ye.getNextMessage(messages);
			}
			else
				messages.add(ourCause.getMessage());			
		}
	}
}
