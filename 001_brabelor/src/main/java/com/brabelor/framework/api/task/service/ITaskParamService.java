/*
 * Declares no methods of its own, so only what IServiceBus provides is available through it.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ITaskParamService extends IServiceBus {
	
}
