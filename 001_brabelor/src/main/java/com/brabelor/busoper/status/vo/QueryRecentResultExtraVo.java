/*
 * Carries the two arguments of the recent-result query with extra info as one JSON body marked as
 * a merged controller argument. The body holds a condition map and a list of item codes, and the
 * bean keeps both exactly as bound.
 */
package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;
import java.util.List;

/**
 * 按港股通方式查询最近清算结果的参数：查询条件paraMap和项目列表itemCodeExtraInfoList
 */
@ControllerMixArgu
public class QueryRecentResultExtraVo {
	/**
	 * Both fields start null, so a body that omits either key leaves that value null. Map values
	 * are typed Object and the bean does not restrict their keys.
	 */
	private HashMap<String, Object> paraMap;//查询条件
	private List<String> itemCodeExtraInfoList;//查询项目列表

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
	 * @return 返回 itemCodeExtraInfoList
	 */
	public List<String> getItemCodeExtraInfoList() {
		return itemCodeExtraInfoList;
	}
	/**
	 * @param itemCodeExtraInfoList 要设置的 itemCodeExtraInfoList
	 */
	public void setItemCodeExtraInfoList(List<String> itemCodeExtraInfoList) {
		this.itemCodeExtraInfoList = itemCodeExtraInfoList;
	}
}
