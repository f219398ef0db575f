/*
 * Maps each task item field to its database column name; toString returns that name, so code gives
 * C_ITEM_CODE.
 */
package com.brabelor.framework.task.taskitem.dao;

public enum TaskItemColumnName {
    id("C_ITEM_ID"), systemId("C_SYS_ID"), code("C_ITEM_CODE"), name("C_ITEM_NAME"), desc("C_DESC"), clazz("C_CLASS"), paraMeta(
        "C_PARAMS"), threadCount("N_THREAD_COUNT"), funcode("C_FUN_CODE");

    private String value;

    TaskItemColumnName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }
}
