/*
 * Declares a REST client contract for business run logs in the UCO product line. It inherits every
 * operation of the generic run-log controller, typed on the run-log service interface.
 */
package com.brabelor.busoper.status.controller;

import com.brabelor.busoper.status.IBizRunLog4RestService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

/**
 * Routes calls to the bizlog controller URL and service implementation registered under the
 * osgi-uco service id, with an empty menuId.
 */
@RestfulClient(url = "/com/brabelor/bizlog/controller/IBizLogRestController",
		impl = "com.brabelor.bizlog.service.impl.BizLogRestService",
		interfaceClass = IBizRunLog4RestService.class,
		productLine = ProductLine.UCO,
		menuId = "",
		serviceMapId = "BizLogRestService",
		serviceId = "osgi-uco")
public interface IUCOBizRunLog4RestController
		extends
			IBizRunLog4RestController<IBizRunLog4RestService> {
}
