package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.service.IFastCommonInfoService;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 公共参数信息(IFastCommonInfoService)的restful controller
 * <p>
 * 方法名及参数类型与IFastCommonInfoService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastCommonInfoService
 */
public interface IFastCommonInfoController<S extends IFastCommonInfoService> extends IBaseController<S> {

	/**
	 * 通过key获取对应的字典值
	 */
	@POST
	@Path("/getDictDataByKey")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<String> getDictDataByKey(String paramHelp) throws ServiceException;
}
