/*
 * REST client interface for the automation service's getFlowPort call. A POST to /getFlowPort with
 * a JSON list of strings returns a list of strings. The RestfulClient annotation gives the service
 * id, implementing class, interface, product line and service map id.
 * FastAutomaticServiceControllerImpl implements it by delegating to the service.
 */
package com.brabelor.framework.api.task.api.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.task.api.IFastAutomaticService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(serviceId = "osgi-automatic", impl = "com.brabelor.fast.task.automatic.process.service.impl.FastAutomaicService",
        interfaceClass = IFastAutomaticService.class, productLine = ProductLine.AUTOMATIC, serviceMapId = "IFastAutomaticService")
public interface IFastAutomaticServiceController extends IBaseController<IFastAutomaticService> {
    @POST
    @Path("/getFlowPort")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    List<String> getFlowPort(List<String> list);
}
