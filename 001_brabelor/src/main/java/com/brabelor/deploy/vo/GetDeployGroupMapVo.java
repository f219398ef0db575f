/*
 * Wraps the type and the item-code list of a group-map request into one JSON body. Neither field
 * has a default, so an omitted key stays null.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * IFastDeployGroup.getGroupMap(type, itemCodeList) 的合并参数。
 */
@ControllerMixArgu
public class GetDeployGroupMapVo {
	private String type;
	private List<String> itemCodeList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getItemCodeList() {
		return itemCodeList;
	}

	public void setItemCodeList(List<String> itemCodeList) {
		this.itemCodeList = itemCodeList;
	}
}
