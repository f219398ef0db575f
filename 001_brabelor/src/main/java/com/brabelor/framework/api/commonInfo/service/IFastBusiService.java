/*
 * Supplies the task items and the parameters used for custom task monitoring, both as unannotated
 * plain calls.
 */
package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;

import java.util.HashMap;
import java.util.List;

public interface IFastBusiService {
	
	/**
	 * 读取自定义任务监控
	 * @return
	 */
	public List<TaskDynamicData> queryTaskItemList();
	/**
	 * 获取读取自定义任务监控参数
	 * @return
	 */
	public HashMap<String,String> queryCustomMonitorParam();
}
