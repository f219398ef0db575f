/*
 * Request value object that adds an itemNames string to the run-log deletion fields it inherits
 * from DeleteRunLogVo.
 */
package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class DeleteRunLogItemVo extends DeleteRunLogVo{
	private String itemNames;

	/**
	 * @return 返回 itemNames
	 */
	public String getItemNames() {
		return itemNames;
	}

	/**
	 * @param itemNames 要设置的 itemNames
	 */
	public void setItemNames(String itemNames) {
		this.itemNames = itemNames;
	}
}
