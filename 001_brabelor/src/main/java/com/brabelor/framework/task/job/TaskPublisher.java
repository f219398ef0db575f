/*
 * Sends task messages as JSON strings to the GZ_TASK_STATE topic, the same topic TaskSubscriber
 * subscribes to. It makes one retry with a new publisher when a send fails.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.pojo.task.TaskMessageInfo;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.TopicPublisher;
import com.brabelor.framework.msg.mq.MessageQueueException;
import com.brabelor.framework.msg.mq.TopicNames;

public class TaskPublisher {
    private TopicPublisher publisher = null;
    public TaskPublisher(){
        try {
            // A failure here leaves publisher null, and send then creates it on first use.
            publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
        } catch (MessageQueueException e) {
            e.printStackTrace();
        }
    }
    public void send(TaskMessageInfo info){
        send(JsonUtil.toString(info));
    }
    public void send(String message){
        try {
            if (publisher == null) {
                publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
            }
            publisher.send(message);
        } catch (MessageQueueException ex) {
            // A failed send rebuilds the publisher once and resends; if that also fails, both
            // messages are logged and the message is dropped without notifying the caller.
            try {
                publisher = new TopicPublisher(TopicNames.GZ_TASK_STATE);
                publisher.send(message);
            } catch (Exception e) {
                Logger logger = LogManager.getLogger(this.getClass());
                logger.log("任务主题发送创建失败："+ex.getMessage()+e.getMessage(), e);
            }
        }
    }
}
