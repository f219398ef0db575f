/*
 * Holds a business data type id, a dimension type id and a map of custom string parameters as one
 * request object. It does not extend DataSourceDimVo, so it has no grant type or codes fields. Its
 * accessors store and return the given references directly, and every field is null until set.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class DataSourceTypeDimVo {
    /*业务类型id*/
    private String dataType;
    /*维度类型id*/
    private String dimensionCode;
    /*自定义参数*/
    private HashMap<String, String> customParam;


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDimensionCode() {
        return dimensionCode;
    }

    public void setDimensionCode(String dimensionCode) {
        this.dimensionCode = dimensionCode;
    }

    public HashMap<String,String> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(HashMap<String,String> customParam) {
        this.customParam = customParam;
    }
}
