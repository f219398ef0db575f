package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastPortPdAttributeService;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 组合产品属性(IFastPortPdAttributeService)的restful controller
 * <p>
 * 方法名及参数类型与IFastPortPdAttributeService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastPortPdAttributeService
 */
public interface IFastPortPdAttributeController<S extends IFastPortPdAttributeService> extends IBaseController<S> {

	/**
	 * 根据类型查询组合代码
	 */
	@POST
	@Path("/queryPortCodesByType")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> queryPortCodesByType(String infTypeCode);
}
