package com.brabelor.framework.advance.search.controller;

import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.advance.search.pojo.HeadKeyPojo;
import com.brabelor.framework.advance.search.service.IAdvanceSearchService;
import com.brabelor.framework.api.restful.base.IBaseServiceBusController;

import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 高级检索的restful controller
 */
@Path("")
public interface IAdvanceSearchController extends IBaseServiceBusController<AdvanceSearchPojo, IAdvanceSearchService> {

	/**
	 * 根据功能编码获取表头key列表
	 */
	@POST
	@Path("/getHeadKeyListByFunCode")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<HeadKeyPojo> getHeadKeyListByFunCode(String c_Fun_Code);

	/**
	 * 获取操作符，key如EQUAL_TYPE
	 */
	@POST
	@Path("/getOperTypeMap")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public HashMap<String, String> getOperTypeMap();
}
