/*
 * Request argument bean marked with @ControllerMixArgu. It carries a business type id, an array of
 * data codes, and free-form string parameters. The setters store the array and map references as
 * given, so the caller and this object share the same instances. Every field stays null until set.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.HashMap;

@ControllerMixArgu
public class DataSourceCusArrVo {
    /*业务类型id*/
    private String dataType;
    /*数据编码集合*/
    private String[] array;
    /*自定义参数*/
    private HashMap<String, String> customParam;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String[] getArray() {
        return array;
    }

    public void setArray(String[] array) {
        this.array = array;
    }

    public HashMap<String,String> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(HashMap<String,String> customParam) {
        this.customParam = customParam;
    }
}
