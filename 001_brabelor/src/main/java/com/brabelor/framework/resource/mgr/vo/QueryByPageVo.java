/*
 * Bundles a parameter map and a paging object into one argument. Each field holds the reference it
 * was given and is null until set, because there are no defaults.
 */
package com.brabelor.framework.resource.mgr.vo;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * Holds the two arguments of IResourceMgrService.queryByConditionsWithPage under the same names.
 */
@ControllerMixArgu
public class QueryByPageVo {
	private HashMap<String, Object> paraMap;
	private PageInation page;
	public HashMap<String, Object> getParaMap() {
		return paraMap;
	}
	public void setParaMap(HashMap<String, Object> paraMap) {
		this.paraMap = paraMap;
	}
	public PageInation getPage() {
		return page;
	}
	public void setPage(PageInation page) {
		this.page = page;
	}
}
