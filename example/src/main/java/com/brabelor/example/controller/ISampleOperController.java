package com.brabelor.example.controller;

import com.brabelor.example.busoper.ISampleOper;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseOperController;

import javax.ws.rs.Path;

/**
 * 示例业务执行的restful接口（POST .../doBusOper）
 */
@Path("")
@RestfulClient(serviceId = "osgi-sample", interfaceClass = ISampleOper.class, serviceMapId = "ISampleOper")
public interface ISampleOperController extends IBaseOperController<ISampleOper> {
}
