/*
 * Sends DZDZMsg objects as JSON on the DZDZ topic through one publisher that all instances share.
 */
package com.brabelor.framework.msg.topic;

import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

public class TestDZDZPublisher  {
    private static TestPublisher publisher = null;
    public TestDZDZPublisher() throws MessageQueueException {
        // Only the first instance creates the publisher and later ones reuse it, so close on any
        // instance closes that shared one.
        if (publisher == null) {
            publisher = new TestPublisher(TopicNames.DZDZ);
        }
    }


    public void send(DZDZMsg msg) throws MessageQueueException {
        publisher.send(JsonUtil4Msg.toString(msg));
    }


    public void close() {
        publisher.close();
    }
}
