/*
 * Declares the client controller for port-org data by typing IFastPortOrgController with
 * IFastPortOrgService and adding no methods.
 */
package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastPortOrgService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;

import javax.ws.rs.Path;

/**
 * Its impl sits in a modules package with an Impl-suffixed class name, and menuId is
 * base_fastPortOrg rather than the service interface name used by most sibling clients.
 */
@Path("")
@RestfulClient(serviceId = "osgi-basebusiness", impl = "com.brabelor.ams.base.information.modules.bi.org.service.impl.FastPortOrgServiceImpl",
        interfaceClass = IFastPortOrgService.class, url = "/com/brabelor/ams/base/information/support/fast/controller/IBaseFastPortOrgController",
        productLine = ProductLine.PRODUCTINFO, serviceMapId = "IFastPortOrgService", menuId = "base_fastPortOrg")
public interface IFastPortOrgClientController extends IFastPortOrgController<IFastPortOrgService> {
}
