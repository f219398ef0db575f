/*
 * Client controller interface for the fast Dttd mode service, typed as IFastDttdModeController of
 * IFastDttdModeService, with no members of its own.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastDttdModeService;
import com.brabelor.framework.api.commonInfo.service.IFastHolidayService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.base.information.fast.service.FastDttdModeService",
        interfaceClass = IFastDttdModeService.class, url = "/com/brabelor/ams/base/information/support/fast/controller/IBaseFastDttdModeController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastDttdModeService", menuId = "IFastDttdModeService")
public interface IFastDttdModeClientController extends IFastDttdModeController<IFastDttdModeService> {
}
