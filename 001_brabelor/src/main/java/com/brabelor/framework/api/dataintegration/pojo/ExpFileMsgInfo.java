/*
 * Holds the shared fields of a file-transfer result message, all as strings. The full constructor
 * formats the business date and stamps reportTime with the construction moment to the millisecond.
 * Setters store values unchanged.
 */
package com.brabelor.framework.api.dataintegration.pojo;

import com.brabelor.framework.api.util.YssFun;

import java.util.Date;

/**
 * 文件传输信息
 */
public class ExpFileMsgInfo {

    private String executeId;  //执行id // 公用部分
    private String pageName;  //页面 // 公用部分
    private String catalogCode; // 按钮编码 // 公用部分
    private String reportCode; // 报表编码 // 公用部分
    private String portCode; // 组合代码 // 公用部分
    private String bizDate; // 业务日期 // 公用部分
    private String userCode; // 用户代码 // 公用部分
    private String reportTime; // 完成时间 -报告时间 // 公用部分
    private String status; // 完成状态 - 失败  或  成功 // 公用部分

    /**
     * Leaves every field null, including reportTime, which only the full constructor or
     * setReportTime fills.
     */
    public ExpFileMsgInfo() {
    }

    /**
     * Every argument is stored as given except bizDate, which is converted to a yyyy-MM-dd string.
     * reportTime is read from the clock here, so it records when this object was built.
     */
    public ExpFileMsgInfo(String executeId, String pageName, String catalogCode, String reportCode, String portCode, Date bizDate, String userCode, String status) {
        this.executeId = executeId;
        this.pageName = pageName;
        this.catalogCode = catalogCode;
        this.reportCode = reportCode;
        this.portCode = portCode;
        // Only the date part survives; any time of day in the passed Date is dropped by the
        // pattern.
        this.bizDate = YssFun.formatDate(bizDate, "yyyy-MM-dd");
        this.userCode = userCode;
        this.status = status;
        // 获取当前时间，YYYY-MM-DD HH:MM:SS:SSS 精确到毫秒
        this.reportTime = YssFun.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss:SSS");
    }

    public String getExecuteId() {
        return executeId;
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getBizDate() {
        return bizDate;
    }

    /**
     * Stores the string as passed, with no yyyy-MM-dd formatting, unlike the constructor.
     */
    public void setBizDate(String bizDate) {
        this.bizDate = bizDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getReportTime() {
        return reportTime;
    }

    /**
     * Replaces the construction timestamp; no format is enforced.
     */
    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
