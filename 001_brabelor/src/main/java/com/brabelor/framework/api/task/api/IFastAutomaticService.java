package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;

/**
 * @description: 自动化相关服务类
 */
@RestfulSupported
public interface IFastAutomaticService {
    /**
     * 获取流程信息与主信息关联信息，目前只关联发起流程信息
     * @param list
     * @return
     */
    List<String> getFlowPort(List<String> list);


}
