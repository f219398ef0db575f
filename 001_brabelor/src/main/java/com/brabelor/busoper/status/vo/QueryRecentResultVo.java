package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;
import java.util.List;

/**
 * 查询最近确认结果的参数：查询条件paraMap和项目代码列表itemCode
 */
@ControllerMixArgu
public class QueryRecentResultVo {
	private HashMap<String, Object> paraMap;//查询条件
	private List<String> itemCode;//查询项目列表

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
	 * @return 返回 itemCode
	 */
	public List<String> getItemCode() {
		return itemCode;
	}
	/**
	 * @param itemCode 要设置的 itemCode
	 */
	public void setItemCode(List<String> itemCode) {
		this.itemCode = itemCode;
	}
}
