/*
 * Bean for advanced-search requests, used by queryByConditionAdvance, queryByConditionAdvancePage
 * and queryDataTotal4Advance in IBaseServiceBusController, so one shape serves both paged and
 * unpaged calls.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;
import java.util.List;

/**
 * 高级检索的参数：查询条件paraMap、分页信息page（不分页时为空）及高级检索条件列表advFilterList
 */
@ControllerMixArgu
public class RestfulAdvanceSearchVo {

	/**
	 * Values are untyped, so Jackson gives numbers, strings, lists or maps just as the JSON had
	 * them.
	 */
	private HashMap<String, Object> paraMap;

	private PageInation page;

	/**
	 * Kept in the order the JSON sent.
	 */
	private List<AdvanceSearchPojo> advFilterList;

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

	public List<AdvanceSearchPojo> getAdvFilterList() {
		return advFilterList;
	}

	public void setAdvFilterList(List<AdvanceSearchPojo> advFilterList) {
		this.advFilterList = advFilterList;
	}
}
