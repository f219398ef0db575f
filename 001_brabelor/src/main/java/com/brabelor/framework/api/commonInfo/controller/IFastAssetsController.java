package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.pojo.FastAccType;
import com.brabelor.framework.api.commonInfo.service.IFastAssetsService;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 资产类型(IFastAssetsService)的restful controller
 * <p>
 * 方法名及参数类型与IFastAssetsService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastAssetsService
 */
public interface IFastAssetsController<S extends IFastAssetsService> extends IBaseController<S> {

	/**
	 * 根据类型代码查询对象
	 */
	@POST
	@Path("/getDataByCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public FastAccType getDataByCode(String typeCode) throws ServiceException;
}
