/*
 * Names the three operations on SQL monitoring: view, download and create. Each constant stores
 * its own name as a string, and toString returns that stored string.
 */
package com.brabelor.framework.api.sqlMonitor.enums;

/***
 * sql监控的操作类型
 */
public enum SqlMonitorOper {
    /***
     * 查看
     */
    VIEW("VIEW"),
    /***
     * 下载
     */
    DOWNLOAD("DOWNLOAD"),
    /***
     * 新建
     */
    CREATE("CREATE");

    private String value;

    SqlMonitorOper(final String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }
}
