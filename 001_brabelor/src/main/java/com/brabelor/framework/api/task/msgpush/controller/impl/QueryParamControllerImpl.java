/*
 * Controller for the websocket push query parameters. Each of its three methods passes its
 * argument straight to the IQueryParamService from the inherited getService() and returns that
 * service's string, adding no checks and holding no state.
 */
package com.brabelor.framework.api.task.msgpush.controller.impl;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.api.task.msgpush.controller.IQueryParamController;
import com.brabelor.framework.api.task.msgpush.model.QueryParam;
import com.brabelor.framework.api.task.msgpush.service.IQueryParamService;

public class QueryParamControllerImpl extends AbstractBaseController<IQueryParamService> implements IQueryParamController {
    @Override
    public String addQueryParam(QueryParam queryParam) {
        return getService().addQueryParam(queryParam);
    }

    @Override
    public String deleteQueryParam(QueryParam queryParam) {
        return getService().deleteQueryParam(queryParam);
    }

    /**
     * Takes only the client id, while deleteQueryParam receives a whole QueryParam.
     */
    @Override
    public String deleteQueryParamByClientUuid(String clientUuid) {
        return getService().deleteQueryParamByClientUuid(clientUuid);
    }
}
