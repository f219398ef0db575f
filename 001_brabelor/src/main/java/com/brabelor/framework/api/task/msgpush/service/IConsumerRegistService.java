package com.brabelor.framework.api.task.msgpush.service;

import com.brabelor.framework.api.task.xmlPojo.AutoMsgPushConfig;

import java.util.List;

/**
 * @classname: IConsumerRegistService
 */
public interface IConsumerRegistService {

    /**
     * 消息消费注册
     */
    String createConsumer(List<AutoMsgPushConfig> autoMsgPushConfigList);
}
