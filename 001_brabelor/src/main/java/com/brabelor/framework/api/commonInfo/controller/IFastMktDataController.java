package com.brabelor.framework.api.commonInfo.controller;

import com.brabelor.framework.api.commonInfo.pojo.FastMkt;
import com.brabelor.framework.api.commonInfo.service.IFastMktDataService;
import com.brabelor.framework.api.restful.base.IBaseController;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 市场信息(IFastMktDataService)的restful controller
 * <p>
 * 方法名及参数类型与IFastMktDataService的方法（或其LinkControllerMethod注解的value、arguTypes）对应，
 * restful客户端据此把service方法倒挂到controller方法上。
 * </p>
 *
 * @param <S> IFastMktDataService
 */
public interface IFastMktDataController<S extends IFastMktDataService> extends IBaseController<S> {

	/**
	 * 查询全部市场信息
	 */
	@POST
	@Path("/getDataList")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<FastMkt> getDataList() throws ServiceException;
}
