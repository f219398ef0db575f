/*
 * Declares a JAX-RS interface, rooted at an empty path, whose single POST operation takes a
 * ServiceChainContext sent as UTF-8 JSON. The RestfulClient annotation ties it to
 * IServiceChainContextService and records the implementation class name, service id, service map
 * id and the FAST product line that go with it.
 */
package com.brabelor.framework.api.context.controller;

import com.brabelor.framework.api.context.IServiceChainContextService;
import com.brabelor.framework.api.context.ServiceChainContext;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * @Title: IServiceChainContextController.java
 * @Package com.brabelor.framework.api.context.controller
 */
@Path("")
@RestfulClient(interfaceClass = IServiceChainContextService.class
        , impl = "com.brabelor.fast.servicecenter.serviceChain.service.ServiceChainContextService"
        , serviceId = "osgi-fast"
        , serviceMapId = "IServiceChainContextService"
        , productLine= ProductLine.FAST
)
public interface IServiceChainContextController extends IBaseController<IServiceChainContextService> {
    /**
     * Served at /insert2Oracle under the empty root; the method returns void despite declaring a
     * JSON response type, so no response body is produced.
     */
    @POST
    @Path("/insert2Oracle")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    void insert2Oracle(ServiceChainContext context);
}
