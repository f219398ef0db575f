/*
 * Request argument bean marked with @ControllerMixArgu. It carries a business type id and a map of
 * free-form string parameters. The map is stored by reference, and both fields stay null until
 * set.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class DataSourceCusVo {
    /*业务类型id*/
    private String dataType;
    /*自定义参数*/
    private HashMap<String, String> customParam;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public HashMap<String,String> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(HashMap<String,String> customParam) {
        this.customParam = customParam;
    }
}
