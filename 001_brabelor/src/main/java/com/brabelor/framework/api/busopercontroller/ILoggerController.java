package com.brabelor.framework.api.busopercontroller;

import com.brabelor.framework.api.busopercontroller.vo.SaveLogVo;
import com.brabelor.framework.api.busoperservice.ILogger;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务日志(ILogger)的restful controller，按批号写入、中断和查询日志
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.busoper.status.runlog.BusLogger",
		interfaceClass = ILogger.class, productLine = ProductLine.FAST, serviceMapId = "ILogger")
public interface ILoggerController extends IBaseServiceBusController<FileTrans, ILogger> {

	/**
	 * 写日志，参数见SaveLogVo
	 */
	@POST
	@Path("/write")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String write(SaveLogVo vo);

	/**
	 * 以字符串形式写日志，两个参数以表单字段传递
	 */
	@POST
	@Path("/writeWithString")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	String writeWithString(@FormParam(value = "execProcCode") String execProcCode,
			@FormParam(value = "recordStr") String recordStr);

	/**
	 * 添加批号
	 */
	@POST
	@Path("/addTaskExecCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String addTaskExecCode(String execProcCode);

	/**
	 * 移除批号
	 */
	@POST
	@Path("/removeTaskExecCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String removeTaskExecCode(String execProcCode);

	/**
	 * 查询任务执行状态
	 */
	@POST
	@Path("/isTaskExec")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String isTaskExec(String execProcCode);

	/**
	 * 中断执行中的日志
	 */
	@POST
	@Path("/stop")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String stop(String execProcCode);

	/**
	 * 查询执行比对文件
	 */
	@POST
	@Path("/getLogHtmlFile")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	FileTrans getLogHtmlFile(String fileId);
}
