/*
 * Maps task description properties to database column names, which toString returns; taskItem,
 * triggerSize, triggerDesc, reminder, holiday and params carry an empty string rather than a
 * column name.
 */
package com.brabelor.framework.task.taskdesc.dao;

public enum TaskDescColumnName
{
    id("C_TASK_ID"), code("C_CODE"), name("C_NAME"), type("N_TYPE"), taskItem(
            ""), c_ITEM_ID("C_ITEM_ID"), enable("N_ENABLE"), userId(
            "C_USER_ID"), sysCode("C_SYS_ID"), startDate("C_START_TIME"), state(
            "C_STATE"), creator("C_CREATOR"), desc("C_DESC"), triggerSize(
            ""), triggerDesc(""), reminder(""), holiday(""), params("");

    private String value;


    TaskDescColumnName(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value.toString();
    }
}
