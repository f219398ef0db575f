/*
 * Links a task id to a related task id, with its own relation id and an integer relation type. The
 * fields have only getters and setters, and no check is made that the two task ids differ.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 任务关联关系
 */
public class TaskRelation extends BasePojo{
    private static final long serialVersionUID = -42982002287521750L;

    /**
     * 关系ID  UUID
     */
    private String c_RELATION_ID;
    /**
     * 任务ID
     */
    private String c_TASK_ID;
    /**
     * 关联任务ID
     */
    private String c_RE_TASK_ID;
    /**
     * 关联类型
     */
    private int n_TYPE;

    public String getC_RELATION_ID() {
        return c_RELATION_ID;
    }

    public void setC_RELATION_ID(String c_RELATION_ID) {
        this.c_RELATION_ID = c_RELATION_ID;
    }

    public String getC_TASK_ID() {
        return c_TASK_ID;
    }

    public void setC_TASK_ID(String c_TASK_ID) {
        this.c_TASK_ID = c_TASK_ID;
    }

    public String getC_RE_TASK_ID() {
        return c_RE_TASK_ID;
    }

    public void setC_RE_TASK_ID(String c_RE_TASK_ID) {
        this.c_RE_TASK_ID = c_RE_TASK_ID;
    }

    /**
     * The type is a primitive int, so it reads 0 before any setter runs. No values are defined
     * here.
     */
    public int getN_TYPE() {
        return n_TYPE;
    }

    public void setN_TYPE(int n_TYPE) {
        this.n_TYPE = n_TYPE;
    }
}
