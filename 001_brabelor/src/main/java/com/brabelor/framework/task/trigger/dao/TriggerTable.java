/*
 * Holds the physical table name used for triggers, exposed through toString.
 */
package com.brabelor.framework.task.trigger.dao;

/**
 * 触发器表;
 */
public enum TriggerTable {
    /**
     * 触发器表;
     */
    TriggerDesc("T_T_TRIGGER");

    /**
     * 表名;
     */
    private String m_value;
    
    /**
     * @param value - 名称;
     */
    private TriggerTable(String value) {
        this.m_value = value;
    }

    /**
     * Returns the stored table name, while name() still returns the constant name TriggerDesc.
     */
    @Override
    public String toString() {
        return m_value.toString();
    }
}
