/*
 * Wraps one UserPublisher on the MSGCENTER topic, shared by all instances, and forwards raw
 * strings to it.
 */
package com.brabelor.framework.msg.user;

import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

public class TestUserPublisher  {
    private static UserPublisher publisher = null;
    public TestUserPublisher() throws MessageQueueException {
        // The first instance creates it, and close on any instance closes this shared publisher
        // for the rest.
        if (publisher == null) {
            publisher = new UserPublisher(TopicNames.MSGCENTER);
        }
    }


    public void send(String msg) throws MessageQueueException {
        publisher.send(msg);
    }


    public void close() {
        publisher.close();
    }
}
