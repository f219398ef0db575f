package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.pojo.FastDttdMode;
import com.brabelor.framework.api.commonInfo.service.IFastDttdModeService;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 图形属性信息(IFastDttdModeService)的restful controller
 * <p>
 * 方法名及参数类型与IFastDttdModeService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastDttdModeService
 */
public interface IFastDttdModeController<S extends IFastDttdModeService> extends IBaseController<S> {

	/**
	 * 通过图形函数代码获取图形属性信息列表
	 */
	@POST
	@Path("/getDataListByFun")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastDttdMode> getDataListByFun(String dttd_func_code) throws ServiceException;
}
