/*
 * Service contract for parameter metadata that adds no members beyond those inherited from
 * IServiceBus.
 */
package com.brabelor.framework.task.parameta.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface IParamMetaService extends IServiceBus {

}
