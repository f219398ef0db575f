package com.brabelor.busoper.status.controller;

import com.brabelor.busoper.status.IBizRunLog4RestService;
import com.brabelor.busoper.status.pojo.Recode;
import com.brabelor.busoper.status.pojo.RecodeMes;
import com.brabelor.busoper.status.vo.QueryLogByPortItemCodeDateVo;
import com.brabelor.busoper.status.vo.QureyLogByDateStatusPortsVo;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务运行日志查询(IBizRunLog4RestService)的restful controller。
 * 子接口用RestfulClient注解指定调用的产品线和实现。
 *
 * @param <S> 业务运行日志查询服务
 */
public interface IBizRunLog4RestController<S extends IBizRunLog4RestService> extends IBaseController<S> {

	/**
	 * 根据日期和状态查询执行状态，三个参数以表单字段按顺序传递
	 */
	@POST
	@Path("/qureyLogByDateAndStatus")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	List<Recode> qureyLogByDateAndStatus(@FormParam(value = "dStart") String dStart,
			@FormParam(value = "dEnd") String dEnd, @FormParam(value = "status") String status);

	/**
	 * 根据业务模块代码、操作日期、状态和组合查询执行状态
	 */
	@POST
	@Path("/qureyLogByDateAndStatusAndPorts")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<Recode> qureyLogByDateAndStatusAndPorts(QureyLogByDateStatusPortsVo vo);

	/**
	 * 根据操作日期区间和项目代码查询日志信息，三个参数以表单字段按顺序传递
	 */
	@POST
	@Path("/qureyLogByDateAndItemCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED + ";charset=UTF-8")
	List<RecodeMes> qureyLogByDateAndItemCode(@FormParam(value = "dStart") String dStart,
			@FormParam(value = "dEnd") String dEnd, @FormParam(value = "clsCode") String clsCode);

	/**
	 * 根据业务代码、组合、项目代码和日期查询日志信息
	 */
	@POST
	@Path("/queryLogByPortAndItemCodeAndDate")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	List<RecodeMes> queryLogByPortAndItemCodeAndDate(QueryLogByPortItemCodeDateVo vo);
}
