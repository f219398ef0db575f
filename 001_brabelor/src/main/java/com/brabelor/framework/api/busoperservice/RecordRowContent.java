/*
 * One row of a log table as a bean. values starts as an empty list and has no setter, so callers
 * fill it by adding to the list that getValues returns.
 */
package com.brabelor.framework.api.busoperservice;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志表格中的一行：各单元格的值、行的提示内容和状态(SUCCESS/FAIL/WARN)
 */
public class RecordRowContent {
    private List<String> values = new ArrayList<>();
    private String content;
    /**
     * Plain string; nothing here limits it to the three statuses.
     */
    private String status;

    public List<String> getValues() {
        return values;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
