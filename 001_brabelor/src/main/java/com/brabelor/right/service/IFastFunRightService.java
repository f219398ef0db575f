/*
 * Declares the function-right service: it registers FunRightMeta entries for an app code, lists
 * SysFun functions by app codes or function types, and returns the function-right table and the
 * registered metas. register and both queryByAppCodes overloads are linked to controller methods;
 * those overloads differ by arguTypes, a plain String array or a FunSourceVo carrying appCodes and
 * params.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.pojo.FunRightMeta;
import com.brabelor.right.vo.FunRightRegistVo;
import com.brabelor.right.vo.FunSourceVo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

@RestfulSupported
public interface IFastFunRightService extends IServiceBus {

	@LinkControllerMethod(value = "register", arguTypes = FunRightRegistVo.class)
	String register(@LinkControllerMethodArgu("funRightMetas") List<FunRightMeta> funRightMetas, @LinkControllerMethodArgu("appCode") String appCode);

	@LinkControllerMethod(value = "queryByAppCodes", arguTypes = { String[].class })
	List<SysFun> queryByAppCodes(String[] appCodes);

	@LinkControllerMethod(value = "queryByAppCodes", arguTypes = FunSourceVo.class)
	List<SysFun> queryByAppCodes(@LinkControllerMethodArgu("appCodes") String[] appCodes, @LinkControllerMethodArgu("params") HashMap<String, String> params);

	/**
	 * queryByTypes, getFunRightTable and queryFunRightMetas have no LinkControllerMethod and are
	 * reached only through the interface.
	 */
	List<SysFun> queryByTypes(String[] funTypes);

	Hashtable<String, List<String>> getFunRightTable();

	List<FunRightMeta> queryFunRightMetas();

}
