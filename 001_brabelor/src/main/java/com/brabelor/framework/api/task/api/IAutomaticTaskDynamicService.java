/*
 * Supplies the dynamic entries a task settings page displays, as a list of TaskDynamicData. The
 * interface is marked for REST exposure.
 */
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;

import java.util.List;

/**
 * 拼接设置页面展示数据
 */
@RestfulSupported
public interface IAutomaticTaskDynamicService {
    List<TaskDynamicData> getParamDynamicData();
}
