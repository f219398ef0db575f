/*
 * REST contract that exposes a business-operation service S through a single POST endpoint.
 */
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.busoperservice.IBaseOper;

import java.util.HashMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 业务执行(IBaseOper)的restful controller
 *
 * @param <S> 业务执行service
 */
public interface IBaseOperController<S extends IBaseOper> extends IBaseController<S> {

	/**
	 * The JSON body is deserialized into paraMap, and the String result is returned as the
	 * response body.
	 */
	@POST
	@Path("/doBusOper")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public String doBusOper(HashMap<String, Object> paraMap);
}
