/*
 * Topic listener that parses each incoming JSON message into a DZDZMsg, then logs and prints one
 * field of its text.
 */
package com.brabelor.framework.msg.topic;

import com.brabelor.framework.msg.inner.JsonUtil4Msg;
import com.brabelor.framework.msg.mq.TopicListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DZDZMsgProcesser implements TopicListener {

    private Logger logger= LoggerFactory.getLogger(DZDZMsgProcesser.class);
    private int j=0;

    @Override
    public void doMessage(String message) {
        try {
            DZDZMsg msg = JsonUtil4Msg.toBean(message,DZDZMsg.class);
            // prints the second comma-separated field of the message text
            logger.debug(msg.getMsg().split(",")[1]);
            System.out.println(msg.getMsg().split(",")[1]);
        }catch (Exception ex){
            System.out.print(ex);
        }
    }
}
