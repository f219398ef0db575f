/*
 * Client controller for the fast port service: IFastPortController typed with IFastPortService,
 * adding only the routing annotations.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastPortService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * impl and url point to the product information packages; serviceMapId and menuId are both
 * IFastPortService.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.product.information.fast.service.FastPortService",
        interfaceClass = IFastPortService.class, url = "/com/brabelor/ams/product/information/support/fast/controller/IBaseFastPortController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastPortService", menuId = "IFastPortService")
public interface IFastPortClientController extends IFastPortController<IFastPortService> {
}
