/*
 * Request value object that pairs a data-right dimension type with a string-to-string map of extra
 * parameters that vary by scenario. Both fields start null and only have getters and setters.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class RestFulDataRightDimensionVo {

  private String dimensionType;
  
  private HashMap<String, String> customParam; //根据维度信息，在不同的场景下，进行扩展属性的传入，用于处理一些特殊问题

  public String getDimensionType() {
    return dimensionType;
  }

  public void setDimensionType(String dimensionType) {
    this.dimensionType = dimensionType;
  }

	public HashMap<String, String> getCustomParam() {
		return customParam;
	}

	public void setCustomParam(HashMap<String, String> customParam) {
		this.customParam = customParam;
	}
	
	
}
