/*
 * Subscribes to one topic over its own MessageClient. The constructor connects, installs the
 * listener on the reading thread, then sends a source-1, state-1 message naming the topic.
 * createMessage builds state-2 messages for the topic, and close sends a state-0 message before
 * shutting the connection.
 */
package com.brabelor.framework.msg.client;

import com.brabelor.framework.msg.server.Message;

public class MessageConsumer {

	private String topic = "";

	private MessageClient client = null;

	public MessageConsumer(String ip, int port, String topic, MessageListener listener) throws Exception {
		client = new MessageClient(ip, port);
		client.setMessageListener(listener);
		this.topic = topic;
		Message msg = registerMessage();
		client.sendMessage(msg);
	}

	public boolean isConntection() {
		return client.isConnect();
	}


	public void setConnect(boolean connect) {
		client.setConnect(connect);
	}


	private Message registerMessage() {
		Message msg = new Message();
		msg.setSource(1);
		msg.setState(1);
		msg.setTopic(topic);
		return msg;
	}

	public Message createMessage() {
		Message msg = new Message();
		msg.setSource(1);
		msg.setState(2);
		msg.setTopic(topic);
		return msg;
	}

	public void close() throws Exception {
		Message msg = new Message();
		msg.setTopic(topic);
		msg.setSource(1);
		msg.setState(0);
		client.close(msg);
	}

}
