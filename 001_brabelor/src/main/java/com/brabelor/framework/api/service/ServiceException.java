/*
 * Unchecked exception for service failures; each constructor passes its message and cause
 * unchanged to YssRuntimeException, so callers need no throws clause.
 */
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.exception.YssRuntimeException;

/**
 * 服务异常（非受检）
 */
public class ServiceException extends YssRuntimeException {

	private static final long serialVersionUID = -2391733826950317650L;

	public ServiceException() {
		super();
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
