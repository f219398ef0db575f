/*
 * Names the parameter-meta table; toString returns the stored table name rather than the
 * constant's name.
 */
package com.brabelor.framework.task.parameta.dao;

public enum ParamMetaTable {
    ParameterMeta("T_T_PARAM_META");

    private String value;

    private ParamMetaTable(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
