/*
 * Service contract joining the framework's service-bus and operation-log interfaces, adding
 * setInfoContent, which may throw YssException.
 */
package com.brabelor.busoper.status.operlog;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.log.IOperLog;

/**
 * 写日志
 */
public interface IOperLogDataService extends IServiceBus, IOperLog {
	public void setInfoContent() throws YssException;
}
