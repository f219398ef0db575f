/*
 * Extends IFastOrgController with IFastOrgService and carries a @RestfulClient binding to the base
 * information org service; its body is empty.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastOrgService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * interfaceClass is a class literal checked at compile time, unlike impl and url, which are
 * strings.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.base.information.fast.service.FastOrgService",
        interfaceClass = IFastOrgService.class, url = "/com/brabelor/ams/base/information/support/fast/controller/IBaseFastOrgController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastOrgService", menuId = "IFastOrgService")
public interface IFastOrgClientController extends IFastOrgController<IFastOrgService> {

}
