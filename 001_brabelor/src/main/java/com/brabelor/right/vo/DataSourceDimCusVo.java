/*
 * Extends the dimension data-source request object with a map of custom string parameters. A
 * caller can then send the granted type, the dimension type and the codes together with free-form
 * key/value settings.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class DataSourceDimCusVo extends DataSourceDimVo{
    /*自定义参数*/
    private HashMap<String, String> customParam;

    public HashMap<String,String> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(HashMap<String,String> customParam) {
        this.customParam = customParam;
    }
}
