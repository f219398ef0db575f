/*
 * Declares no operations itself; it fixes IFastMktDataController's type argument to
 * IFastMktDataService and records the remote binding in annotations.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastMktDataService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * The url names IBaseFastMktDataController, and the impl class name is a plain string, so the
 * compiler will not catch a rename of that class.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.base.information.fast.service.FastMktDataService",
        interfaceClass = IFastMktDataService.class, url = "/com/brabelor/ams/base/information/support/fast/controller/IBaseFastMktDataController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastMktDataService", menuId = "IFastMktDataService")
public interface IFastMktDataClientController extends IFastMktDataController<IFastMktDataService> {
}
