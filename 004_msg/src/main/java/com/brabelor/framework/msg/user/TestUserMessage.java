/*
 * Sends one fixed JSON string, unparsed, to the MSGCENTER topic, then closes the publisher.
 */
package com.brabelor.framework.msg.user;

import com.brabelor.framework.msg.mq.MessageQueueException;

public class TestUserMessage {

    public static void main(String[] args) throws MessageQueueException {
        TestUserPublisher p = new TestUserPublisher();

        // This string goes out as-is, because TestUserPublisher does no JSON conversion, unlike
        // TestDZDZPublisher.
        String msg = "{\"id\":\"\",\"sender\":\"sampleSender\",\"sendType\":0,\"dataId\":\"\",\"funCode\":\"\",\"targetType\":0,\"targets\":[\"sampleTarget\"],\"msg\":\"测试消息\",\"sendDate\":null,\"readFlag\":0,\"userCode\":\"\",\"log2Db\":false}";

        p.send(msg);
        p.close();
    }
}
