/*
 * A lazily created singleton that listens on the task topic: constructing it subscribes it through
 * TaskSubscriber. Each message received is parsed as JSON into a TaskMessageInfo, and its params
 * run a new EventJob.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.task.pojo.task.TaskMessageInfo;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.msg.mq.TopicListener;

public class TaskListener implements TopicListener {
    private static Logger logger = LogManager.getLogger(TaskListener.class);
    private static TaskListener instance = null;
    public static TaskListener getInstance(){
        if(instance == null){
            synchronized (TaskListener.class){
                if(instance == null){
                    try {
                        instance = new TaskListener();
                    }catch (Exception e){
                        // If subscribing fails, the error is logged and instance stays null, so
                        // this call returns null and the next call tries again.
                        logger.log("TaskListener未启动",e);
                    }
                }
            }
        }
        return instance;

    }
    private TaskListener(){
        try {
            // The subscriber is not kept; building it registers this listener, and its checked
            // YssException is rethrown unchecked so getInstance can catch it.
            new TaskSubscriber(this);
        } catch (YssException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void doMessage(String msg) {
        try {
            logger.log("get task message :"+msg);
            TaskMessageInfo info = JsonUtil.toBean(msg, TaskMessageInfo.class);
            // The job runs on the thread that delivers the message, and any parsing or job failure
            // is logged here instead of being thrown.
            new EventJob(info.getParams()).startJob();
        }catch (Exception e){
            logger.log("TaskListener doMessage occur exception: ",e);
        }

    }
}
