/*
 * Holds one row of a log detail table: the cell values, a status, a note and the row's action
 * buttons. Fields start as null and are stored and returned as given. toString prints the values,
 * status and content but leaves out the buttons.
 */
package com.brabelor.framework.api.common.co.bizlog;

import com.brabelor.framework.api.common.co.BaseBean;

import java.util.List;

/**
 * 日志明细表格的一行：单元格的值、行状态、状态说明和行上的操作按钮
 */
public class BEN_RECORD_DETAIL_TABLE_ROW extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 单元格的值，顺序与表头一致
     */
    private List<String> values;

    /**
     * 行状态，FAIL 和 WARNING 会多出一行说明
     */
    private Status status;

    /**
     * 行的说明信息
     */
    private String content;

    /**
     * 行上的操作按钮
     */
    private List<BEN_RECORD_DETAIL_FUN> operation;

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<BEN_RECORD_DETAIL_FUN> getOperation() {
        return operation;
    }

    public void setOperation(List<BEN_RECORD_DETAIL_FUN> operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // Null fields print as null; for example, an ArrayList of a and b with nothing else set
        // gives {values:[a, b],status:null,content:null}.
        StringBuilder bf = new StringBuilder("{");
        bf.append("values:").append(values).append(",")
        .append("status:").append(status).append(",")
        .append("content:").append(content)
        .append("}");
        return bf.toString();
    }
}
