/*
 * Controller base for IFunRightProvider services: each of its three methods passes its arguments
 * unchanged to getService() and returns the result, so every call resolves the service anew
 * through AbstractBaseController.
 */
package com.brabelor.framework.api.restful.base;

import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.right.service.IFunRightProvider;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public abstract class AbstractBaseFunRightProviderController<S extends IFunRightProvider> extends AbstractBaseController<S> implements IBaseFunRightProviderController<S>{
	
	@Override
	public List<SysFun> query() {
		return getService().query();
	}
	
	@Override
	public List<SysFun> query(HashMap<String, String> menusMap) {
		return getService().query(menusMap);
	}
	
	@Override
	public Hashtable<String, List<String>> getFunRightTable() {
		return getService().getFunRightTable();
	}
	
}
