package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * 分页条件查询的参数：查询条件paraMap加分页信息page
 */
@ControllerMixArgu
public class QueryConditionPageVo {
	private HashMap<String, Object> paraMap;//查询条件
	private PageInation page;//分页信息

	/**
	 * @return 返回 paraMap
	 */
	public HashMap<String, Object> getParaMap() {
		return paraMap;
	}
	/**
	 * @param paraMap 要设置的 paraMap
	 */
	public void setParaMap(HashMap<String, Object> paraMap) {
		this.paraMap = paraMap;
	}
	/**
	 * @return 返回 page
	 */
	public PageInation getPage() {
		return page;
	}
	/**
	 * @param page 要设置的 page
	 */
	public void setPage(PageInation page) {
		this.page = page;
	}
}
