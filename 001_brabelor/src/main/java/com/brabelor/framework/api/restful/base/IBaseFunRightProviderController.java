/*
 * REST contract for a function-right provider S: three POST endpoints, all producing and consuming
 * UTF-8 JSON.
 */
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.right.service.IFunRightProvider;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * 功能权限提供者(IFunRightProvider)的restful controller
 *
 * @param <S> 功能权限提供者service
 */
public interface IBaseFunRightProviderController<S extends IFunRightProvider> extends IBaseController<S> {

	/**
	 * Takes no body, although it declares a JSON consume type.
	 */
	@POST
	@Path("/query")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<SysFun> query();

	/**
	 * Overload of query with its own path, so each endpoint maps to one method; the JSON body
	 * becomes menusMap.
	 */
	@POST
	@Path("/query4Map")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public List<SysFun> query(HashMap<String, String> menusMap);

	/**
	 * Replies with a JSON object whose values are lists of strings.
	 */
	@POST
	@Path("/getFunRightTable")
	@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	@Consumes(MediaType.APPLICATION_JSON + ";charset=UTF-8")
	public Hashtable<String, List<String>> getFunRightTable();
}
