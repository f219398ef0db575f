/*
 * Node of the tree that BaseOper.doConvert builds from an HTML report. Each node has codes, a
 * name, a result of SUCCESS, WARN or FAIL, a summary message and its child nodes.
 */
package com.brabelor.framework.api.busoperservice;

import java.util.List;

public class RecordDetail {
    private String bizCode;
    private String itemCode;
    private String itemName;
    private String result;
    private String msgDetail;
    /**
     * Null until the first child is added, so callers check for both null and empty before walking
     * it.
     */
    private List<RecordDetail> childs;
    
    public String getBizCode() {
        return bizCode;
    }
    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getMsgDetail() {
        return msgDetail;
    }
    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }
    public String getItemCode() {
        return itemCode;
    }
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public List<RecordDetail> getChilds() {
        return childs;
    }
    public void setChilds(List<RecordDetail> childs) {
        this.childs = childs;
    }
}
