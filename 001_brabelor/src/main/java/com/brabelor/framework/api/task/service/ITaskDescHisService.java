/*
 * Declares, on top of IServiceBus, one method that manually inserts a TaskMetaHis record.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;

public interface ITaskDescHisService extends IServiceBus{
	public void insertByManual(TaskMetaHis tt);
}
