/*
 * Topic publisher whose connection setting is fixed to the local message server on port 11911.
 */
package com.brabelor.framework.msg.topic;

import com.brabelor.framework.msg.mq.AbsTopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

public class TestPublisher extends AbsTopicPublisher {
    public TestPublisher(TopicNames topicName) throws MessageQueueException {
        super(topicName);
    }

    @Override
    public String loadConfig() throws MessageQueueException {
        // Host and port as one string, which must match the port the MessageServer is started
        // with.
        return "127.0.0.1:11911";
    }
}
