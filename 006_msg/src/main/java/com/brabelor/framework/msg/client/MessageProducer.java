/*
 * Publishes to one topic over its own MessageClient. Each constructor connects and at once sends a
 * state-1 message: source 0 for a topic publisher, or a P2PMessage with source 2 and the peer name
 * for point-to-point use. createMessage stamps source 0, state 2 and the topic, and close sends a
 * state-0 message before shutting the connection.
 */
package com.brabelor.framework.msg.client;

import com.brabelor.framework.msg.server.Message;
import com.brabelor.framework.msg.server.p2p.P2PMessage;

public class MessageProducer {
	private String topic = "";

	private MessageClient messageClient = null;

	private String ip = "";

	private int port = 0;

	public MessageProducer(String ip, int port, String topic) throws Exception {
		messageClient = new MessageClient(ip, port);
		this.ip = ip;
		this.port = port;
		this.topic = topic;
		Message msg = registerMessage();
		this.send(msg);

	}


	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public void setConnect(boolean connect) {
		messageClient.setConnect(connect);
	}

	public boolean isConnection() {
		return messageClient.isConnect();
	}


	public MessageProducer(String ip, int port, String topic, String p2pName) throws Exception {
		messageClient = new MessageClient(ip, port);
		this.ip = ip;
		this.port = port;
		this.topic = topic;
		P2PMessage msg = new P2PMessage();
		msg.setTopic(topic);
		msg.setSource(2);
		msg.setState(1);
		msg.setP2pName(p2pName);
		this.send(msg);

	}

	private Message registerMessage() {
		Message msg = new Message();
		msg.setTopic(topic);
		msg.setSource(0);
		msg.setState(1);
		return msg;
	}


	public void close() throws Exception {
		Message msg = new Message();
		msg.setTopic(topic);
		msg.setSource(0);
		msg.setState(0);
		messageClient.close(msg);
	}

	public Message createMessage() {
		Message msg = new Message();
		msg.setSource(0);
		msg.setState(2);
		msg.setTopic(topic);
		return msg;
	}

	public void send(Message msg) throws Exception {
		messageClient.sendMessage(msg);
	}

	/**
	 * The producer's client is private, so this is the only way for its owner to receive incoming
	 * messages.
	 */
	public void setP2PClientListener(MessageListener listener) {
		messageClient.setMessageListener(listener);
	}

}
