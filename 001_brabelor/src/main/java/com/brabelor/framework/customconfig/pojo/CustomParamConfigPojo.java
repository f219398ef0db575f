/*
 * Holds one custom parameter entry as six String properties, with plain getters and setters and no
 * logic of its own. Every instance field is a String, so the bean passes the object-type check
 * that BaseDao's reflective insert applies to non-static fields.
 */
package com.brabelor.framework.customconfig.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class CustomParamConfigPojo extends BasePojo {

    /**
     * Static, so the reflective field scan in BaseDao.insert skips it even though its type long is
     * primitive.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 参数描述
     */
    private String c_Param_Desc;

    /**
     * 功能编码
     */
    private String c_Fun_Code;

    /**
     * 参数名称
     */
    private String c_Param_Name;

    /**
     * 参数值
     */
    private String c_Param_Value;

    /**
     * 维护用户
     */
    private String c_Update_By;

    /**
     * 维护时间
     */
    private String c_Update_Time;

    /**
     * When a bean of this class goes through BaseDao's single insert, the getter name after "get"
     * becomes the column name, so getC_Param_Desc yields column C_Param_Desc.
     */
    public String getC_Param_Desc() {
        return c_Param_Desc;
    }

    public void setC_Param_Desc(String c_Param_Desc) {
        this.c_Param_Desc = c_Param_Desc;
    }

    public String getC_Fun_Code() {
        return c_Fun_Code;
    }

    public void setC_Fun_Code(String c_Fun_Code) {
        this.c_Fun_Code = c_Fun_Code;
    }

    public String getC_Param_Name() {
        return c_Param_Name;
    }

    public void setC_Param_Name(String c_Param_Name) {
        this.c_Param_Name = c_Param_Name;
    }

    public String getC_Param_Value() {
        return c_Param_Value;
    }

    public void setC_Param_Value(String c_Param_Value) {
        this.c_Param_Value = c_Param_Value;
    }

    public String getC_Update_By() {
        return c_Update_By;
    }

    public void setC_Update_By(String c_Update_By) {
        this.c_Update_By = c_Update_By;
    }

    public String getC_Update_Time() {
        return c_Update_Time;
    }

    public void setC_Update_Time(String c_Update_Time) {
        this.c_Update_Time = c_Update_Time;
    }

}
