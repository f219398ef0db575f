/*
 * Keeps one lazily created factory that sends string messages through one of two senders, chosen
 * by a type name, and passes one TopicListener to both an MQConsumer and a TopicSubscriber. The
 * constructor fills the static sender and listener fields. send then branches on the type, and
 * setListener or setQueueListener wires the listener into both consumers. start starts only the
 * MQConsumer.
 */
package com.brabelor.framework.msg;

import com.brabelor.framework.msg.client.MessageListener;
import com.brabelor.framework.msg.ibmmq.MQConsumer;
import com.brabelor.framework.msg.ibmmq.MQPublisher;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

public class MQFactory {
	private static volatile MQFactory mqFactory = null;
	/**
	 * Double-checked locking on the volatile field. The topic names given on the first call fix
	 * the instance, and later calls return that instance whatever arguments they pass.
	 */
	public static MQFactory getInstance(TopicNames sTopicName, TopicNames rTopicName) throws Exception {
		if (mqFactory == null) {
			synchronized (MQFactory.class) {
				if (mqFactory == null)
					mqFactory = new MQFactory(sTopicName, rTopicName);
			}
		}
		return mqFactory;
	}

	private TopicNames sTopicName;

	private MQFactory(TopicNames sTopicName, TopicNames rTopicName) throws Exception {
		ibmsender = new MQPublisher();
		ysssender = new TopicPublisher(sTopicName);
		this.sTopicName = sTopicName;
		ibmlistener = new MQConsumer();
		ysslistener = new TopicSubscriber(rTopicName);
	}

	/**
	 * Each call builds a new sender and does not use the stored static ones.
	 */
	public MQSender getIBMMQSender() throws Exception {
		return new MQPublisher();
	};

	public MQSender getYSSMQSender() throws Exception {
		return new TopicPublisher(sTopicName);
	};

	private static MQSender ibmsender = null;
	private static volatile MQSender ysssender = null;

	public static final String YSS_MQ = "yssmq";
	public static final String IBM_MQ = "ibmmq";

	public void send(String message, String type) throws Exception {
		// The type is compared without regard to case, and a type that matches neither name sends
		// nothing. A null type throws NullPointerException.
		if (type.equalsIgnoreCase(IBM_MQ)) {
			ibmsender.send(message);
		} else if (type.equalsIgnoreCase(YSS_MQ)) {
			/* yss每次发送前实例化，发送完毕就关闭 */
			MQSender sender = new TopicPublisher(sTopicName);
			// The finally block closes the publisher even when send throws.
			try {
				sender.send(message);
			} finally {
				((TopicPublisher) sender).close();
			}
		}
	}

	private static MessageListener ibmlistener = null;
	private static MessageListener ysslistener = null;

	public void start() {
		// yss用另一种方式接收
		((MQConsumer) ibmlistener).start();
	}

	public void setListener(TopicListener listener) {
		((MQConsumer) ibmlistener).setListener(listener);
		((TopicSubscriber) ysslistener).setListener(listener);
	}

	public void setQueueListener(TopicListener listener) {
		((MQConsumer) ibmlistener).setListener(listener);
		((TopicSubscriber) ysslistener).setQueueListener(listener);
	}

}
