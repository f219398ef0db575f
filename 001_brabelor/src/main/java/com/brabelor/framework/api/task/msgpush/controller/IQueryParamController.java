/*
 * Declares a REST client interface with three POST endpoints that add or remove websocket push
 * query parameters. Each endpoint takes and returns JSON in UTF-8. The RestfulClient annotation
 * binds the interface to a remote service id, an implementation class, the IQueryParamService
 * interface and the AUTOMATIC product line, and IBaseController is typed to that same interface.
 */
package com.brabelor.framework.api.task.msgpush.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.task.msgpush.model.QueryParam;
import com.brabelor.framework.api.task.msgpush.service.IQueryParamService;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * websocket消息推送查询参数的controller，对应IQueryParamService（osgi-automatic）
 */
@Path("")
@RestfulClient(serviceId = "osgi-automatic", impl = "com.brabelor.fast.task.automatic.msgpush.service.QueryParamService", interfaceClass = IQueryParamService.class, productLine = ProductLine.AUTOMATIC, serviceMapId = "IQueryParamService")
public interface IQueryParamController extends IBaseController<IQueryParamService> {
    /**
     * Adds one query parameter: the QueryParam body arrives as JSON and the String result becomes
     * the JSON response body.
     */
    @POST
    @Path("/addQueryParam")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    String addQueryParam(QueryParam queryParam);

    @POST
    @Path("/deleteQueryParam")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    String deleteQueryParam(QueryParam queryParam);

    /**
     * Unlike the other two endpoints, this one takes a bare client UUID string as the JSON body
     * instead of a QueryParam.
     */
    @POST
    @Path("/deleteQueryParamByClientUuid")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    String deleteQueryParamByClientUuid(String clientUuid);
}
