/*
 * Checked exception built from a message, a cause or both; each constructor passes its arguments
 * unchanged to Exception.
 */
package com.brabelor.framework.msg.mq;

/**
 * 消息队列异常：连接、配置或发送失败
 */
public class MessageQueueException extends Exception {
	private static final long serialVersionUID = 2389618043652722539L;

	public MessageQueueException(String msg) {
		super(msg);
	}

	public MessageQueueException(Exception ex) {
		super(ex);
	}

	public MessageQueueException(String msg, Exception ex) {
		super(msg, ex);
	}
}
