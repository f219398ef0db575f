/*
 * Describes one action button attached to a log detail: the function to open, its display name,
 * the record key to locate, how to open it and extra parameters. It holds data only, and each
 * field starts as null.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.common.co.BaseBean;

import java.util.Map;

/**
 * 日志明细上的操作按钮：点击后打开功能 funCode 并定位数据 dataId
 */
public class BEN_RECORD_DETAIL_FUN extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 功能代码
     */
    private String funCode;

    /**
     * 按钮显示的功能名称
     */
    private String funName;

    /**
     * 数据主键
     */
    private String dataId;

    /**
     * 打开方式
     */
    private String openType;

    /**
     * 附加参数，写成JSON放在按钮的 params 属性上
     */
    private Map<String, Object> params;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The map is kept by reference, so later edits by the caller show up in this button's params.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
