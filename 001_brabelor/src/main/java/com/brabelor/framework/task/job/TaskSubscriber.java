/*
 * Subscribes the given listener to the GZ_TASK_STATE topic and wraps any failure, checked or not,
 * in a YssException for the caller.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.msg.TopicSubscriber;
import com.brabelor.framework.msg.mq.TopicListener;
import com.brabelor.framework.msg.mq.TopicNames;

public class TaskSubscriber {
    /**
     * Only this object holds the subscriber it creates, and no method here reads or releases it.
     */
    private TopicSubscriber topicSubscriber = null;
    /**
     * 生成TopicSubscriber对象
     * @param listener 消息处理器对象
     * @throws YssException
     */
    public TaskSubscriber(TopicListener listener) throws YssException {
        try {
            topicSubscriber = new TopicSubscriber(TopicNames.GZ_TASK_STATE);
            topicSubscriber.setListener(listener);
        } catch (Exception ex) {
            throw new YssException("实例化任务主题监听器出错。",ex);
        }
    }
}
