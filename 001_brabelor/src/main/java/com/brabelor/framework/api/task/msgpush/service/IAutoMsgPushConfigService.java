package com.brabelor.framework.api.task.msgpush.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.task.xmlPojo.AutoMsgPushConfig;

import java.util.List;

/**
 * 自动消息推送配置服务类
 */
@RestfulSupported
public interface IAutoMsgPushConfigService {
    /**
     * 保存和业务相关的自动消息推送配置xml文件
     *
     * @param autoMsgPushConfigList XML的POJO格式
     */
    public String saveAutoMsgPushConfig(List<AutoMsgPushConfig> autoMsgPushConfigList);
}
