/*
 * Request argument bean marked with @ControllerMixArgu. It carries a list of custom data entries
 * together with a single data type shared by all of them. The list is stored by reference, and
 * both fields start null.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.right.pojo.CustomData;

import java.util.List;

@ControllerMixArgu
public class UpdateCustomDatasVo {
    /*自定义数据集合*/
    private List<CustomData> customDataList;
    /*数据类型*/
    private String c_DATA_TYPE;

    public List<CustomData> getCustomDataList() {
        return customDataList;
    }

    public void setCustomDataList(List<CustomData> customDataList) {
        this.customDataList = customDataList;
    }

    public String getC_DATA_TYPE() {
        return c_DATA_TYPE;
    }

    public void setC_DATA_TYPE(String c_DATA_TYPE) {
        this.c_DATA_TYPE = c_DATA_TYPE;
    }
}
