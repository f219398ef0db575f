/*
 * Gives IFastHolidayController a concrete service type, IFastHolidayService, and attaches the
 * client routing metadata; every operation comes from the parent interface.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastHolidayService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * impl and url both sit under the base information packages, like the other base-side clients such
 * as assets and org.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.base.information.fast.service.FastHolidayService",
        interfaceClass = IFastHolidayService.class, url = "/com/brabelor/ams/base/information/support/fast/controller/IBaseFastHolidayController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastHolidayService", menuId = "IFastHolidayService")
public interface IFastHolidayClientController extends IFastHolidayController<IFastHolidayService> {
}
