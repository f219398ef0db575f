/*
 * Holds one message-center host and port and builds producers, consumers and point-to-point
 * clients against it, each opening its own socket. Each method wraps any construction failure,
 * such as a refused connection, in an Exception whose message names the kind of client that
 * failed, keeping the original as its cause.
 */
package com.brabelor.framework.msg.client;

public class SocketFactory {
	private String ip = "127.0.01";

	private int port = 11911;

	public SocketFactory(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public MessageProducer createProducer(String topic) throws Exception {
		MessageProducer producer = null;
		try {
			producer = new MessageProducer(ip, port, topic);
		} catch (Exception ex) {
			throw new Exception("创建消息生产者出错。", ex);
		}
		return producer;
	}

	public MessageConsumer createConsumer(String topic, MessageListener listener) throws Exception {
		MessageConsumer consumer = null;
		try {
			consumer = new MessageConsumer(ip, port, topic, listener);
		} catch (Exception ex) {
			throw new Exception("创建消息消费者出错。", ex);
		}
		return consumer;
	}

	public MessageProducer createProducer(String topic, String p2pName) throws Exception {
		MessageProducer producer = null;
		try {
			producer = new MessageProducer(ip, port, topic, p2pName);
		} catch (Exception ex) {
			throw new Exception("创建P2P消息客户端出错。", ex);
		}
		return producer;
	}
}
