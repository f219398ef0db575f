package com.brabelor.busoper.status.controller;

import com.brabelor.busoper.status.IBusiOperLogger;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务执行日志(IBusiOperLogger)的restful controller，按批号读取日志或中断执行
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.busoper.status.runlog.BusiOperLogger",
		interfaceClass = IBusiOperLogger.class, productLine = ProductLine.FAST, serviceMapId = "IBusiOperLogger")
public interface IBusiOperLoggerController extends IBaseController<IBusiOperLogger> {

	/**
	 * 读取执行日志
	 */
	@POST
	@Path("/getLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String getLog(String execProcCode);

	/**
	 * 中断执行
	 */
	@POST
	@Path("/stop")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String stop(String execProcCode);
}
