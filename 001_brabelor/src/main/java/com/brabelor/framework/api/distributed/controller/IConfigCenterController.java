/*
 * A REST client view of ConfigCenterService. The annotation binds it to service id osgi-fast and
 * the named implementation class, under the FAST product line.
 */
package com.brabelor.framework.api.distributed.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.configCenter.ConfigCenterService;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.fast.atomicdata.config.RuntimeConfigService",
        interfaceClass = ConfigCenterService.class, productLine = ProductLine.FAST,
        menuId = "ConfigCenterService", serviceMapId = "ConfigCenterService")
public interface IConfigCenterController extends IBaseController<ConfigCenterService> {

    /**
     * This maps POST /checkConfig, with a JSON body in UTF-8, onto
     * ConfigCenterService.checkConfig. The signature must stay identical to that method.
     */
    @POST
    @Path("/checkConfig")
    @Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    @Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
    boolean checkConfig(FileTrans ft);
}
