/*
 * Gives the four states an SQL monitor can be in: INIT, RUNNING, COMPLETE and ABORT. toString
 * returns the stored value, which matches each constant's name.
 */
package com.brabelor.framework.api.sqlMonitor.enums;

public enum SqlMonitorState {
    INIT("INIT"),RUNNING("RUNNING"),COMPLETE("COMPLETE"),ABORT("ABORT");
    private String value;

    SqlMonitorState(final String value){
        this.value = value;
    }
    public String toString() {
        return this.value.toString();
    }
}
