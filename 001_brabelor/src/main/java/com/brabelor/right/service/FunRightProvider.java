/*
 * Generic ServiceBus subclass implementing IFunRightProvider, the contract for listing SysFun
 * functions and giving the function-right table.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.common.co.SysFun;
import com.brabelor.framework.api.mvc.biz.ServiceBus;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class FunRightProvider<T> extends ServiceBus<T> implements IFunRightProvider {

	@Override
	public List<SysFun> query() {
		
		
		return null;
	}
	
	@Override
	public Hashtable<String, List<String>> getFunRightTable() {
		
		return null;
	}

	@Override
	public List<SysFun> query(HashMap<String, String> params) {		
		return null;
	}

	

}
