package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.pojo.FastPortOrg;
import com.brabelor.framework.api.commonInfo.service.IFastPortOrgService;
import com.brabelor.framework.api.restful.base.IBaseController;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 组合托管机构(IFastPortOrgService)的restful controller
 * <p>
 * 方法名及参数类型与IFastPortOrgService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastPortOrgService
 */
public interface IFastPortOrgController<S extends IFastPortOrgService> extends IBaseController<S> {

	/**
	 * 根据组合代码查询托管机构
	 */
	@POST
	@Path("/queryTrusteeByPorts")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastPortOrg> queryTrusteeByPorts(List<String> portCodes);
}
