/*
 * Business exception for messages meant for the page. Its constructors forward to
 * BusinessException, and the two-argument one takes the cause first but passes the message first.
 */
package com.brabelor.framework.api.exception;

import com.brabelor.framework.api.mvc.biz.BusinessException;

/**
 * 
 * 消息型异常处理基础业务处理类，用于页面提示错误消息
 * 
 *
 */
public class ErrorMessageException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public ErrorMessageException(Throwable cause) {
		super(cause);
	}

	public ErrorMessageException(String message) {
		super(message);
	}

	public ErrorMessageException(Throwable cause, String message) {
		super(message, cause);
	}
}
