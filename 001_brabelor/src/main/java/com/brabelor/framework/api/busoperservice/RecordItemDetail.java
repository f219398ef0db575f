package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of a log section, holding its header texts and row contents.
 */
public class RecordItemDetail {
    private String code;
    private String codeP;
    private int level = 0;
    private String status;
    private String style;
    
    private List<String> headsList = new ArrayList<>();
    private List<RecordRowContent> rows = new ArrayList<>();
    
    /**
     * Joins the rows whose second value is not 成功 with ";", using the row content or else its
     * first value. Rows [a,失败], [b,成功], [c,失败] with no content give "a;c", because the separator
     * is added only for rows that are not 成功. A first row with neither values nor content throws.
     */
    public String simpleResult(){
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for(RecordRowContent rowContent : rows){
            String result = rowContent.getValues().size() > 1 ? rowContent.getValues().get(1) : "";
            if(!isFirst && !result.equals("成功")){
                if(!rowContent.getValues().isEmpty() || !StringUtil.IsNullOrEmptyT(rowContent.getContent())){
                    sb.append(";");
                }else{
                    continue;
                }
            }
            if(!result.equals("成功")){
                if(StringUtil.IsNullOrEmptyT(rowContent.getContent())){
                    sb.append(rowContent.getValues().get(0));
                }else{
                    sb.append(rowContent.getContent());
                }
                isFirst = false;
            }
        }
        return sb.toString();
    }
    
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getCodeP() {
        return codeP;
    }
    public void setCodeP(String codeP) {
        this.codeP = codeP;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public List<String> getHeadsList() {
        return headsList;
    }
    public void setHeadsList(List<String> headsList) {
        this.headsList = headsList;
    }
    public List<RecordRowContent> getRows() {
        return rows;
    }
    public void setRows(List<RecordRowContent> rows) {
        this.rows = rows;
    }
}
