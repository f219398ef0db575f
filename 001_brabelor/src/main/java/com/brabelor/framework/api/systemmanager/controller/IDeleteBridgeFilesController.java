/*
 * JAX-RS client interface for the file deletion service. A POST to /deleteFileFromFast takes a
 * DeleteFileFromFastVo as UTF-8 JSON and returns a String. The RestfulClient annotation records
 * the remote service id, the implementing class name, the service interface, the product line, the
 * service map id and the menu id. The framework uses these to route the call.
 */
package com.brabelor.framework.api.systemmanager.controller;

import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.systemmanager.IDeleteBridgeFiles;
import com.brabelor.framework.api.systemmanager.vo.DeleteFileFromFastVo;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.fast.systemmanager.file.delete.service.impl.DeleteBridgeFiles",
        interfaceClass = IDeleteBridgeFiles.class, productLine = ProductLine.FAST, serviceMapId = "IDeleteBridgeFiles", menuId = "DeleteBridgeFiles")
public interface IDeleteBridgeFilesController extends IBaseController<IDeleteBridgeFiles> {
    @POST
    @Path("/deleteFileFromFast")
    @Produces({"application/json;charset=UTF-8"})
    @Consumes({"application/json;charset=UTF-8"})
    String deleteFileFromFast(DeleteFileFromFastVo deleteFileVo);

}
