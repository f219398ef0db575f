/*
 * Abstract base for topic subscribers; its constructor only hands the topic name to
 * MessageConsumerSupport.
 */
package com.brabelor.framework.msg.mq;

import com.brabelor.framework.msg.MessageConsumerSupport;

public abstract class AbsTopicSubscriber extends MessageConsumerSupport {
	public AbsTopicSubscriber(TopicNames topicName) throws MessageQueueException {
		super(topicName);
	}
}
