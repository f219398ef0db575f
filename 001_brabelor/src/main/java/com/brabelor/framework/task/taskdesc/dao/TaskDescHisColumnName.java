/*
 * Same property-to-column mapping as TaskDescColumnName, plus exeOperCode; TaskDescHisSqlBuilder
 * passes these constants to a DBNameResolver when it builds its INSERT, and the six empty-valued
 * constants are never used there.
 */
package com.brabelor.framework.task.taskdesc.dao;

public enum TaskDescHisColumnName
{
    id("C_TASK_ID"), code("C_CODE"), name("C_NAME"), type("N_TYPE"), taskItem(
            ""), c_ITEM_ID("C_ITEM_ID"), enable("N_ENABLE"), userId(
            "C_USER_ID"), sysCode("C_SYS_ID"), startDate("C_START_TIME"), state(
            "C_STATE"), creator("C_CREATOR"), desc("C_DESC"), triggerSize(
            ""), triggerDesc(""), reminder(""), holiday(""), params(""), exeOperCode(
            "C_EXECUTE_OPER_CODE");

    private String value;


    TaskDescHisColumnName(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value.toString();
    }
}
