/*
 * Unchecked business-layer exception whose three constructors pass a message, a cause, or both
 * straight to YssRuntimeException.
 */
package com.brabelor.framework.api.mvc.biz;

import com.brabelor.framework.api.exception.YssRuntimeException;

/**
 * 业务异常（非受检），DataAccessException、ErrorMessageException 的父类。
 */
public class BusinessException extends YssRuntimeException {

	private static final long serialVersionUID = -4862216305911538402L;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
