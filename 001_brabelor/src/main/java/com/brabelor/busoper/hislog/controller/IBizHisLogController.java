/*
 * Declares the REST client contract for business-operation history logs. The annotation ties it to
 * service id osgi-fast, the BizHisLogService implementation, the IBizHisLogService interface,
 * product line FAST, service map IBizHisLogService and menu bizOperHisLog.
 */
package com.brabelor.busoper.hislog.controller;

import com.brabelor.busoper.hislog.service.IBizHisLogService;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;

import javax.ws.rs.Path;

@Path("")
@RestfulClient(
        serviceId = "osgi-fast",
        impl = "com.brabelor.busoper.hislog.service.impl.BizHisLogService",
        interfaceClass = IBizHisLogService.class,
        productLine = ProductLine.FAST,
        serviceMapId = "IBizHisLogService",
		menuId ="bizOperHisLog"
)
public interface IBizHisLogController extends IBaseServiceBusController<BEN_RECORD, IBizHisLogService> {
}
