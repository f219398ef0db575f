/*
 * Extends IFastPortPdAttributeController over IFastPortPdAttributeService with an empty body, so
 * its only content is the client annotations for that service.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastPortPdAttributeService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * impl and url sit under the product information packages, serviceMapId and menuId both equal
 * IFastPortPdAttributeService, and the product line is PRODUCTINFO.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.product.information.fast.service.FastPortPdAttributeService",
        interfaceClass = IFastPortPdAttributeService.class, url = "/com/brabelor/ams/product/information/support/fast/controller/IBaseFastPortPdAttributeController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastPortPdAttributeService", menuId = "IFastPortPdAttributeService")
public interface IFastPortPdAttributeClientController extends IFastPortPdAttributeController<IFastPortPdAttributeService> {

}
