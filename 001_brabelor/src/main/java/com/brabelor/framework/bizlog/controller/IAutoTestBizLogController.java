/*
 * REST client contract for looking up business-log records. The RestfulClient mapping routes it to
 * the IAutoTestBizLogService interface, the BizLogService implementation and the IBizLogService
 * map id in the UCO product line. The type parameters pass straight through to
 * IBaseServiceBusController.
 */
package com.brabelor.framework.bizlog.controller;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;
import com.brabelor.framework.bizlog.service.IAutoTestBizLogService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@RestfulClient(serviceId = "osgi-uco", impl = "com.brabelor.bizlog.service.impl.BizLogService", 
interfaceClass = IAutoTestBizLogService.class, 
url = "/com/brabelor/bizlog/controller/IBizLogController", productLine = ProductLine.UCO, serviceMapId = "IBizLogService",
menuId = "")
public interface IAutoTestBizLogController< T extends BasePojo, S extends IServiceBus>
		extends IBaseServiceBusController<T, S>{
	
	/**
	 * Takes funCode and executeId from a URL-encoded form and returns the matching BEN_RECORD list
	 * as UTF-8 JSON. The HTTP path differs from the Java method name, and the service links by the
	 * method name getBusinessLog.
	 */
	@POST
	@Path("/queryLogByPortAndItemCodeAndDate")
	@Produces(MediaType.APPLICATION_JSON+";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	public List<BEN_RECORD> getBusinessLog(
			@FormParam(value="funCode")String funCode,@FormParam(value="executeId")String executeId)throws YssException;
	
}
