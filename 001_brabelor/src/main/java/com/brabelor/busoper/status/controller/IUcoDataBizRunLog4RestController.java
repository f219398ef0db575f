/*
 * Binds the same generic run-log controller contract to the data-integration run-log service in
 * the FAST product line. Callers reach a different backend through an identical set of operations.
 */
package com.brabelor.busoper.status.controller;

import com.brabelor.busoper.status.IBizRunLog4RestService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

@Path("")
@RestfulClient(url = "/com/yss/uco/dataintegration/controller/IBizRunLog4RestController", impl = "com.brabelor.uco.dataintegration.imp.bizoper.service.BizRunLog4RestService", interfaceClass = IBizRunLog4RestService.class, productLine = ProductLine.FAST, serviceMapId = "IBizRunLog4RestService", serviceId = "osgi-fast")
public interface IUcoDataBizRunLog4RestController
		extends
			IBizRunLog4RestController<IBizRunLog4RestService> {
}
