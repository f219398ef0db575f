/*
 * Argument holder named as arguTypes for the two-argument queryByDimension in IFastPortService;
 * its property names match that method's dimensionType and customParam argument names.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class QueryByDimensionVo {
    private String dimensionType;
    /**
     * Stored and returned by reference, not copied; null until set.
     */
    private HashMap<String, String> customParam;
    public String getDimensionType() {
        return dimensionType;
    }
    public void setDimensionType( String dimensionType ) {
        this.dimensionType = dimensionType;
    }
    public HashMap<String, String> getCustomParam() {
        return customParam;
    }
    public void setCustomParam( HashMap<String, String> customParam ) {
        this.customParam = customParam;
    }
    
}
