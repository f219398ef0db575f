/*
 * Binds the fast assets service interface to a RESTful client description, and inherits every
 * controller operation from IFastAssetsController typed with IFastAssetsService; it declares
 * nothing of its own.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastAssetsService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * An empty type-level JAX-RS path adds no segment of its own.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.base.information.fast.service.FastAssetsService",
        interfaceClass = IFastAssetsService.class, url = "/com/brabelor/ams/base/information/support/fast/controller/IBaseFastAssetsController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastAssetsService", menuId = "IFastAssetsService")
public interface IFastAssetsClientController extends IFastAssetsController<IFastAssetsService> {
}
