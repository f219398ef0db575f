/*
 * Declares on top of IServiceBus one logging call that takes a description with a list of
 * BEN_RECORD entries.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface ITaskLogService extends IServiceBus{
	/**
	 * 插入一条或是多条日志记录
	 */
	public void insertRecords(String desc, List<BEN_RECORD> recordList);
}
