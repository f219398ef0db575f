package com.brabelor.busoper.hislog.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

/**
 * Operlog日志查询服务
 */
@RestfulSupported
public interface IBizHisLogService extends IServiceBus {


}
