/*
 * Declares a JAX-RS endpoint that takes a POST to /update with a JSON body bound to
 * DatabaseUpdateVo and sends no response body. The RestfulClient annotation ties the interface to
 * IDatatbaseUpgradeService and a named implementation class under the FAST product line.
 */
package com.brabelor.framework.api.dbupgrade.controller;

import com.brabelor.framework.api.dbupgrade.IDatatbaseUpgradeService;
import com.brabelor.framework.api.dbupgrade.vo.DatabaseUpdateVo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.fast.db.upgrade.service.impl.DatabaseUpgradeService", interfaceClass = IDatatbaseUpgradeService.class, productLine = ProductLine.FAST, serviceMapId = "IDatatbaseUpgradeService", menuId = "")
public interface IDatatbaseUpgradeController extends IBaseController<IDatatbaseUpgradeService> {

    /**
     * Returns void, so callers learn of a failure only through the thrown exception.
     */
    @POST
    @Path("/update")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    void update(DatabaseUpdateVo vo) throws Exception;
}
