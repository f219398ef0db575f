/*
 * Implements the getFlowPort endpoint by passing the list unchanged to the IFastAutomaticService
 * obtained from getService in AbstractBaseController. It returns that service's result as is.
 */
package com.brabelor.framework.api.task.api.controller.impl;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.api.task.api.IFastAutomaticService;
import com.brabelor.framework.api.task.api.controller.IFastAutomaticServiceController;

import java.util.List;

public class FastAutomaticServiceControllerImpl extends AbstractBaseController<IFastAutomaticService> implements IFastAutomaticServiceController {
    @Override
    public List<String> getFlowPort(List<String> list) {
        return getService().getFlowPort(list);
    }
}
