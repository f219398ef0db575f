/*
 * Declares the JAX-RS surface of the sample service: one JSON-in, JSON-out POST at /hello, with a
 * RestfulClient binding that ties the interface to ISampleService under the service id
 * osgi-sample.
 */
package com.brabelor.example.controller;

import com.brabelor.example.service.ISampleService;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

/**
 * 示例服务的restful接口
 */
@Path("")
@RestfulClient(serviceId = "osgi-sample", interfaceClass = ISampleService.class, serviceMapId = "ISampleService")
public interface ISampleController extends IBaseController<ISampleService> {

	/**
	 * No parameter annotation picks a field out of the request, so the whole body is bound to
	 * name.
	 */
	@POST
	@Path("/hello")
	@Produces({"application/json;charset=UTF-8"})
	@Consumes({"application/json;charset=UTF-8"})
	String hello(String name);
}
