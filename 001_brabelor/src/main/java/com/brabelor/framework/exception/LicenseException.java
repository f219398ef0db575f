package com.brabelor.framework.exception;

/**
 * Checked exception. ExceptionSupport.getDetailMessage logs it and returns no text for it.
 */
public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造一个<code>LicenseException</code>，消息为
	 * <tt>message</tt>，原异常为<tt>e</tt>.
	 * 
	 * @param message 消息.
	 * @param e 原异常.
	 */
	public LicenseException(String message, Exception e) {
		super(message, e);
	}

	/**
	 * 构造一个<code>LicenseException</code>，消息为
	 * <tt>message</tt>.
	 * 
	 * @param message 消息.
	 */
	public LicenseException(String message) {
		super(message);
	}
}
