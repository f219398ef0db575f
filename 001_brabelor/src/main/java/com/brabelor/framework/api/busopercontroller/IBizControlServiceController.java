package com.brabelor.framework.api.busopercontroller;

import com.brabelor.framework.api.busopercontroller.vo.IBizControlServiceControllerVo;
import com.brabelor.framework.api.busoperservice.BizItem;
import com.brabelor.framework.api.busoperservice.IBizControlService;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务执行控制服务(IBizControlService)的restful controller
 */
@Path("")
@RestfulClient(serviceId = "osgi-fast", impl = "com.brabelor.busoper.service.impl.DayfBizControlService",
		interfaceClass = IBizControlService.class, productLine = ProductLine.FAST, serviceMapId = "IBizControlService")
public interface IBizControlServiceController extends IBaseController<IBizControlService> {

	/**
	 * 获取符合条件的业务项
	 */
	@POST
	@Path("/getBizAllItems")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<BizItem> getBizAllItems(IBizControlServiceControllerVo vo);

	/**
	 * 获取所有父级业务项
	 */
	@POST
	@Path("/getBizRootItems")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<BizItem> getBizRootItems();

	/**
	 * 删除业务日志，三个参数以表单字段传递
	 */
	@POST
	@Path("/deleteBizLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	String deleteBizLog(@FormParam(value = "planCode") String planCode, @FormParam(value = "dStart") String dStart,
			@FormParam(value = "dEnd") String dEnd);

	/**
	 * 补做修改批号
	 */
	@POST
	@Path("/updateUnDoItemLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String updateUnDoItemLog(HashMap<String, Object> paraMap);

	/**
	 * 初始化参数
	 */
	@POST
	@Path("/init")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	void init(IBizControlServiceControllerVo vo);

	/**
	 * 执行业务方法
	 */
	@POST
	@Path("/doMethod")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	Object doMethod();

	/**
	 * 插入根业务日志
	 */
	@POST
	@Path("/insertRootBizLog")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	String insertRootBizLog(HashMap<String, Object> paraMap) throws Exception;
}
