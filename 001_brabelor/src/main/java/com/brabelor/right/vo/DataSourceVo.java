/*
 * Request argument bean marked with @ControllerMixArgu. It pairs a grant target type with an array
 * of codes; the array is stored by reference, and both fields start null.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class DataSourceVo {
    /*被授权角色|用户*/
    private String type;
    /*操作编码对应的数据集合*/
    private String[] codes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getCodes() {
        return codes;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }
}
