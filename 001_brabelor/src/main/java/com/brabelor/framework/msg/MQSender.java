package com.brabelor.framework.msg;

/**
 * 消息发送器：IBM MQ 与消息中心共用
 */
public interface MQSender {
	public void send(String message) throws Exception;
}
