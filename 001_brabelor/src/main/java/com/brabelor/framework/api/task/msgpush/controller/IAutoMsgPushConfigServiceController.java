/*
 * REST client interface for saving automation message push settings. A POST to
 * /saveAutoMsgPushConfig sends a JSON list of AutoMsgPushConfig and returns a String. The
 * RestfulClient annotation names the remote service id, its implementing class, the interface, the
 * product line, the service map id and the menu id automsgpolicy.
 */
package com.brabelor.framework.api.task.msgpush.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.task.msgpush.service.IAutoMsgPushConfigService;
import com.brabelor.framework.api.task.xmlPojo.AutoMsgPushConfig;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(serviceId = "osgi-automatic", impl = "com.brabelor.fast.task.automatic.msgpush.service.AutoMsgPushConfigService", interfaceClass = IAutoMsgPushConfigService.class, productLine = ProductLine.AUTOMATIC, serviceMapId = "IAutoMsgPushConfigService", menuId = "automsgpolicy")
public abstract interface IAutoMsgPushConfigServiceController extends IBaseController<IAutoMsgPushConfigService> {
    /**
     * Accepts and produces UTF-8 JSON, and the whole list travels as one request body.
     */
    @POST
    @Path("/saveAutoMsgPushConfig")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    String saveAutoMsgPushConfig(List<AutoMsgPushConfig> paramList);
}
