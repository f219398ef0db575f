/*
 * Abstract base for topic publishers; its constructor only hands the topic name to
 * MessageProducerSupport.
 */
package com.brabelor.framework.msg.mq;

import com.brabelor.framework.msg.MessageProducerSupport;

public abstract class AbsTopicPublisher extends MessageProducerSupport {
	public AbsTopicPublisher(TopicNames topicName) throws MessageQueueException {	
		super(topicName);
	}
}
