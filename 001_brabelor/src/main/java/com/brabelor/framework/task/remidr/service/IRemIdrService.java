/*
 * Service contract that declares no methods beyond those of IServiceBus.
 */
package com.brabelor.framework.task.remidr.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IRemIdrService extends IServiceBus {




}
