/*
 * Runs a one-shot round trip in one process. It starts the server on 11911, sets up a DZDZ
 * publisher and a subscriber feeding DZDZMsgProcesser, sends one console line, then closes the
 * publisher.
 */
package com.brabelor.framework.msg.topic;

import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.server.MessageServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TestTopic {

    public static void main(String... args) throws MessageQueueException, IOException, InterruptedException {

        MessageServer messageServer = new MessageServer(11911);
        messageServer.start();

        TestDZDZPublisher sender = new TestDZDZPublisher();
        new TestDZDZSubscriber(new DZDZMsgProcesser());

        BufferedReader br=new BufferedReader(new InputStreamReader(System.in));
        String line=null;
            // Reads a single line, which is null at end of input and is then set as the message
            // text.
            line=br.readLine();
            DZDZMsg msg=new DZDZMsg();
            msg.setCount(1);
            msg.setMsg(line);
            sender.send(msg);
        sender.close();

    }
}
