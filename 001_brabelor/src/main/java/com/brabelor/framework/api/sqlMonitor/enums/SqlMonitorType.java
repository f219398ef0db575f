/*
 * Gives the two kinds of SQL monitor, TRANSIENT and PERIOD. toString returns each one's stored
 * string, which equals its constant name.
 */
package com.brabelor.framework.api.sqlMonitor.enums;

/**
 * sql监控种类
 */
public enum SqlMonitorType {
    TRANSIENT("TRANSIENT"),PERIOD("PERIOD");
    private String value;

    SqlMonitorType(final String value){
        this.value = value;
    }
    public String toString() {
        return this.value.toString();
    }
}
