/*
 * Argument holder named as arguTypes for the single-map query overload in IFastPortService, whose
 * only argument is labelled customParam like this property.
 */
package com.brabelor.framework.api.commonInfo.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class QueryByMapVo {
    private HashMap<String, String> customParam;
    
    public HashMap<String, String> getCustomParam() {
        return customParam;
    }

    public void setCustomParam( HashMap<String, String> customParam ) {
        this.customParam = customParam;
    }
    
}
