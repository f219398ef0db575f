/*
 * Unchecked control-layer exception; its two-argument constructor takes the cause first and passes
 * message and cause on to the parent in the parent's order.
 */
package com.brabelor.framework.api.mvc.control;

import com.brabelor.framework.api.exception.YssRuntimeException;

/**
 * 控制层异常（非受检），包装服务调用中发生的异常。
 */
public class ControlException extends YssRuntimeException {

	private static final long serialVersionUID = 6154209813367072938L;

	public ControlException(String message) {
		super(message);
	}

	public ControlException(Throwable cause) {
		super(cause);
	}

	/**
	 * 参数顺序为先原因后信息
	 */
	public ControlException(Throwable cause, String message) {
		super(message, cause);
	}
}
