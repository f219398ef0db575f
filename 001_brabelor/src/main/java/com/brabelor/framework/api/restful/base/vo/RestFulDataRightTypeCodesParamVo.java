/*
 * Extends RestFulDataRightCodesParamVo with one dimension type string, kept alongside whatever the
 * parent holds; it only has a getter and setter.
 */
package com.brabelor.framework.api.restful.base.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class RestFulDataRightTypeCodesParamVo  extends RestFulDataRightCodesParamVo {
  
  private String dimensionType;

  public String getDimensionType() {
    return dimensionType;
  }

  public void setDimensionType(String dimensionType) {
    this.dimensionType = dimensionType;
  }
}
