/*
 * Registers listeners for the DZDZ topic on one subscriber shared by all instances and created on
 * first construction.
 */
package com.brabelor.framework.msg.topic;

import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

public class TestDZDZSubscriber {

    private static TestSubscriber subscriber = null;

    public TestDZDZSubscriber(TopicListener listener) throws MessageQueueException {
        if (subscriber == null) {
            subscriber = new TestSubscriber(TopicNames.DZDZ);
        }
        // This runs on every construction, so each instance hands its listener to the same
        // subscriber.
        subscriber.setListener(listener);
    }
}
