/*
 * Plain request object annotated with ControllerMixArgu. It carries who is granted (a role or a
 * user, per its field comment), the dimension type and the array of codes for an operation; the
 * setters store the given references, and the getters return them as they are.
 */
package com.brabelor.right.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

@ControllerMixArgu
public class DataSourceDimVo {
    /*被授权角色|用户*/
    private String type;
    /*维度类型*/
    private String dimensionType;
    /*操作编码对应的数据集合*/
    private String[] codes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(String dimensionType) {
        this.dimensionType = dimensionType;
    }

    /**
     * The array held by this object is returned as it is, so changes made by the caller show up
     * here too.
     */
    public String[] getCodes() {
        return codes;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }
}
