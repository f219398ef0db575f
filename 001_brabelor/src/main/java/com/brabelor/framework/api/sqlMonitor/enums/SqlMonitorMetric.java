/*
 * Lists the two metrics by which monitored SQL can be ordered; each constant stores a string equal
 * to its own name, and toString returns that string.
 */
package com.brabelor.framework.api.sqlMonitor.enums;

/**
 * sql监控的的顺序度量
 */
public enum SqlMonitorMetric {
    /***
     * 耗时
     */
    COSTTIME("COSTTIME"),
    /***
     * 执行次数
     */
    EXECOUNT("EXECOUNT");

    private String value;

    SqlMonitorMetric(final String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }
}
