/*
 * Condition-plus-page bean shared by queryByCondition4Page, queryByConditionRecycle,
 * queryPageListByCondition and queryRevokeDataByCondition; both fields stay null when the JSON
 * omits them.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

/**
 * 条件查询的参数：查询条件paraMap加分页信息page
 */
@ControllerMixArgu
public class RestfulQueryConditionVo {

	private HashMap<String, Object> paraMap;

	/**
	 * Null when the body has no page object.
	 */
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
