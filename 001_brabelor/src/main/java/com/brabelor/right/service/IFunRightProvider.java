/*
 * Contract for a source of function rights, implemented by FunRightProvider: it lists SysFun
 * entries, with or without a parameter map, and builds the function-right table.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public interface IFunRightProvider {

	@LinkControllerMethod(value = "query")
	List<SysFun> query();
	
	@LinkControllerMethod(value = "query", arguTypes = HashMap.class)
	List<SysFun> query(HashMap<String, String> params);

	Hashtable<String, List<String>> getFunRightTable();
	
	
}
