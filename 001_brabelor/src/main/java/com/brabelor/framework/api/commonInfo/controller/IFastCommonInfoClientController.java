/*
 * Extends IFastCommonInfoController over IFastCommonInfoService and adds no members; the
 * annotations alone say where its calls are routed.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastCommonInfoService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * serviceMapId names IFastCommonInfoService, url and impl sit under the product information
 * packages, and the product line is PRODUCTINFO.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.product.information.fast.service.FastCommonInfoService",
        interfaceClass = IFastCommonInfoService.class, url = "/com/brabelor/ams/product/information/support/fast/controller/IBaseFastCommonInfoController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastCommonInfoService", menuId = "IFastAssetsTreeService")
public interface IFastCommonInfoClientController extends IFastCommonInfoController<IFastCommonInfoService> {
}
