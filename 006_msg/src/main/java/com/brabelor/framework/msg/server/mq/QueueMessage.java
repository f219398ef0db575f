/*
 * Adds a user code, empty by default, to the message fields, so a queue message also names its
 * user.
 */
package com.brabelor.framework.msg.server.mq;

import com.brabelor.framework.msg.server.Message;

/**
 * USER 主题的队列消息：按用户代码注册、注销消费者
 */
public class QueueMessage extends Message {
	private String userCode = "";

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
