/*
 * Carries one deployment-group record as plain mutable state on top of BasePojo: string codes,
 * type, name and audit fields, an int order, and an int level whose field comment marks it as
 * temporary. Nothing here validates or links the values; callers fill and read them through the
 * getter/setter pairs.
 */
package com.brabelor.deploy.pojo;

import com.brabelor.framework.api.common.NoColumnName;
import com.brabelor.framework.api.common.co.BasePojo;

/**
 *
 * @Description 部署任务-元数据
 *
 */
public class DeployGroup extends BasePojo {

    private static final long serialVersionUID = 1L;

    //临时变量
    private int c_level;

    private String c_TYPE;
    private String c_TYPE_RIGHT;
    private String c_GROUP_CODE;
    /**
     * Holds a group code as a plain string; nothing in this class ties it to c_GROUP_CODE or
     * checks that such a group exists.
     */
    private String c_GROUP_CODE_P;
    private String c_GROUP_NAME;
    private String c_UPDATE_BY;
    /**
     * Timestamps are kept as strings, so no date format is enforced here; the same holds for
     * c_CREATE_TIME.
     */
    private String c_UPDATE_TIME;
    private String c_CREATE_BY;
    private String c_CREATE_TIME;
    /**
     * Primitive int, so an order that was never set reads as 0 rather than null.
     */
    private int n_ORDER;

    @NoColumnName
    public int getC_level() {
        return c_level;
    }

    public void setC_level(int c_level) {
        this.c_level = c_level;
    }

    public String getC_GROUP_NAME() {
        return c_GROUP_NAME;
    }

    public void setC_GROUP_NAME(String c_GROUP_NAME) {
        this.c_GROUP_NAME = c_GROUP_NAME;
    }

    public String getC_TYPE() {
        return c_TYPE;
    }

    public void setC_TYPE(String c_TYPE) {
        this.c_TYPE = c_TYPE;
    }

    public String getC_TYPE_RIGHT() {
        return c_TYPE_RIGHT;
    }

    public void setC_TYPE_RIGHT(String c_TYPE_RIGHT) {
        this.c_TYPE_RIGHT = c_TYPE_RIGHT;
    }

    public String getC_GROUP_CODE() {
        return c_GROUP_CODE;
    }

    public void setC_GROUP_CODE(String c_GROUP_CODE) {
        this.c_GROUP_CODE = c_GROUP_CODE;
    }

    public String getC_GROUP_CODE_P() {
        return c_GROUP_CODE_P;
    }

    public void setC_GROUP_CODE_P(String c_GROUP_CODE_P) {
        this.c_GROUP_CODE_P = c_GROUP_CODE_P;
    }

    public String getC_UPDATE_BY() {
        return c_UPDATE_BY;
    }

    public void setC_UPDATE_BY(String c_UPDATE_BY) {
        this.c_UPDATE_BY = c_UPDATE_BY;
    }

    public String getC_UPDATE_TIME() {
        return c_UPDATE_TIME;
    }

    public void setC_UPDATE_TIME(String c_UPDATE_TIME) {
        this.c_UPDATE_TIME = c_UPDATE_TIME;
    }

    public String getC_CREATE_BY() {
        return c_CREATE_BY;
    }

    public void setC_CREATE_BY(String c_CREATE_BY) {
        this.c_CREATE_BY = c_CREATE_BY;
    }

    public String getC_CREATE_TIME() {
        return c_CREATE_TIME;
    }

    public void setC_CREATE_TIME(String c_CREATE_TIME) {
        this.c_CREATE_TIME = c_CREATE_TIME;
    }

    public int getN_ORDER() {
        return n_ORDER;
    }

    public void setN_ORDER(int n_ORDER) {
        this.n_ORDER = n_ORDER;
    }
}
