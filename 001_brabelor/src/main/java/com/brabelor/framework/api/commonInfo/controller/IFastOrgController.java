package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.pojo.FastOrg;
import com.brabelor.framework.api.commonInfo.service.IFastOrgService;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 组织信息(IFastOrgService)的restful controller
 * <p>
 * 方法名及参数类型与IFastOrgService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastOrgService
 */
public interface IFastOrgController<S extends IFastOrgService> extends IBaseController<S> {

	/**
	 * 查询全部组织信息
	 */
	@POST
	@Path("/getDataList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastOrg> getDataList() throws ServiceException;

	/**
	 * 根据组织代码查询
	 */
	@POST
	@Path("/getOneManagerFrom")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String getOneManagerFrom(String orgCode) throws Exception;

	/**
	 * 查询组织代码数据
	 */
	@POST
	@Path("/getCacodes")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<Map<String, String>> getCacodes() throws Exception;
}
