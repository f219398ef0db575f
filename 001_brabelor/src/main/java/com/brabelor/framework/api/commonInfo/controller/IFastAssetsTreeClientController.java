/*
 * Declares the client controller for the fast assets tree service: it only extends
 * IFastAssetsTreeController with IFastAssetsTreeService as its type argument, so all its
 * operations are inherited.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastAssetsTreeService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * Unlike the assets client, impl and url point into the product information packages, while
 * serviceId is still osgi-basebusiness.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.product.information.fast.service.FastAssetsTreeService",
        interfaceClass = IFastAssetsTreeService.class, url = "/com/brabelor/ams/product/information/support/fast/controller/IBaseFastAssetsTreeController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastAssetsTreeService", menuId = "IFastAssetsTreeService")
public interface IFastAssetsTreeClientController extends IFastAssetsTreeController<IFastAssetsTreeService> {
}
