/*
 * Checked exception for a component that cannot start; its only constructor takes a message and a
 * cause.
 */
package com.brabelor.framework.executor;

/**
 * 组件启动失败时抛出。
 */
public final class LifecycleException extends Exception {

	private static final long serialVersionUID = 1L;

	public LifecycleException(String message, Throwable cause) {
		super(message, cause);
	}
}
