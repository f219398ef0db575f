/*
 * Exception type for listener run failures; its three constructors pass a message, a cause or both
 * straight on to YssRuntimeException without further handling.
 */
package com.brabelor.framework.exception;

import com.brabelor.framework.api.exception.YssRuntimeException;

/**
 * 监听器运行异常
 */
public class ApplicationListenException extends YssRuntimeException {

	private static final long serialVersionUID = 1347173167126203789L;

	public ApplicationListenException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationListenException(String message) {
		super(message);
	}

	public ApplicationListenException(Throwable cause) {
		super(cause);
	}

}
