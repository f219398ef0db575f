/*
 * Service contract for triggers, adding nothing to IServiceBus.
 */
package com.brabelor.framework.task.trigger.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ITriggerService extends IServiceBus {

}
