/*
 * Exposes saving of the auto message push configuration: the whole config list goes unchanged to
 * the IAutoMsgPushConfigService from the inherited getService(), and that service's string is
 * returned.
 */
package com.brabelor.framework.api.task.msgpush.controller.impl;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.api.task.msgpush.controller.IAutoMsgPushConfigServiceController;
import com.brabelor.framework.api.task.msgpush.service.IAutoMsgPushConfigService;
import com.brabelor.framework.api.task.xmlPojo.AutoMsgPushConfig;

import java.util.List;

/**
 * 自动消息推送配置服务controller实现类
 */
public class AutoMsgPushConfigServiceControllerImpl extends AbstractBaseController<IAutoMsgPushConfigService> implements IAutoMsgPushConfigServiceController {
    @Override
    public String saveAutoMsgPushConfig(List<AutoMsgPushConfig> autoMsgPushConfigList) {
        // No checks here, so a null or empty list reaches the service as is.
        return getService().saveAutoMsgPushConfig(autoMsgPushConfigList);
    }
}
