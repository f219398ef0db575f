/*
 * Declares a JAX-RS interface exposing one JSON POST endpoint, shutdownAll, typed by
 * IBaseController to IMQClientManagerService.
 */
package com.brabelor.framework.api.msgcenter.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.msgcenter.IMQClientManagerService;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * With an empty class-level path, the method path /shutdownAll sits directly under the resource
 * root.
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.fast.mq.support.manager.service.impl.MQClientManagerServiceImpl", interfaceClass = IMQClientManagerService.class, productLine = ProductLine.FAST, serviceMapId = "IMQClientManagerService", menuId = "FASTMQSUPPORT")
public interface IMQClientManagerController extends IBaseController<IMQClientManagerService> {

	/**
	 * Under JAX-RS rules the unannotated gropuId parameter is read from the request body, and the
	 * void return sends no body back.
	 */
	@POST
	@Path("/shutdownAll")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	public void shutdownAll(String gropuId);
}
