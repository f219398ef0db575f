/*
 * Publisher for a given topic whose connection setting is fixed to the local server on port 11911.
 */
package com.brabelor.framework.msg.user;

import com.brabelor.framework.msg.mq.AbsTopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

public class UserPublisher extends AbsTopicPublisher {
    public UserPublisher(TopicNames topicName) throws MessageQueueException {
        super(topicName);
    }

    @Override
    public String loadConfig() throws MessageQueueException {
        // This is the same address as the test publishers, so a MessageServer must be listening on
        // 11911 on this machine.
        return "127.0.0.1:11911";
    }
}
