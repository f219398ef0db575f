/*
 * Mutable bean for one websocket task message, built on the fields inherited from TaskMeta. It
 * carries scheduling settings (trigger, repeat, start, end, cycle), routing (user, post, port,
 * function code), read tracking and a payload string. Every accessor reads or writes one field
 * directly, with no validation and no derived values. Related fields such as taskParam and
 * taskParams, or operation, c_OPERATION and c_OPER_TYPE, stay in step only if callers set them
 * together. All fields except c_BELONG_MODULE start at Java defaults, null or 0.
 */
package com.brabelor.framework.api.task.pojo;

import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.pojo.task.TaskRelation;

import java.util.Date;
import java.util.List;

public class WSTaskInfo extends TaskMeta {
    /**
     * This only matters under Java serialization, where a stream written with a different value is
     * rejected.
     */
    private static final long serialVersionUID = 4950514518867128107L;

    /**
     * Starts as a single space, not null, so on a fresh instance getC_BELONG_MODULE returns " "
     * and null or isEmpty checks on it are false.
     */
    private String c_BELONG_MODULE = " ";
    private String operation;//操作类型
    /**
     * A String, not a number, and not derived from readedList or unReadList; nothing here keeps it
     * equal to either list's size.
     */
    private String c_READ_NUMBER;
    private List<String> readedList;
    private List<String> unReadList;
    private String c_DES_INFO;
    public String getC_DES_INFO() {
        return c_DES_INFO;
    }

    public void setC_DES_INFO(String c_DES_INFO) {
        this.c_DES_INFO = c_DES_INFO;
    }

    /**
     * Returns the list reference itself; both read lists start null, so callers must create one
     * before adding entries.
     */
    public List<String> getReadedList() {
        return readedList;
    }

    public void setReadedList(List<String> readedList) {
        this.readedList = readedList;
    }

    public List<String> getUnReadList() {
        return unReadList;
    }

    public void setUnReadList(List<String> unReadList) {
        this.unReadList = unReadList;
    }

    public String getC_READ_NUMBER() {
        return c_READ_NUMBER;
    }

    public void setC_READ_NUMBER(String c_READ_NUMBER) {
        this.c_READ_NUMBER = c_READ_NUMBER;
    }
    /**
     * Separate from the int n_TRIGGER_TYPE; neither setter touches the other.
     */
    private String triggerStrategy;

    public String getTriggerStrategy() {
        return triggerStrategy;
    }

    public void setTriggerStrategy(String triggerStrategy) {
        this.triggerStrategy = triggerStrategy;
    }

    /**
     * The explicit 0 matches the int default, so a new instance is unchanged by it.
     */
    private int n_PROCESS_DEGREE = 0;

    public int getN_PROCESS_DEGREE() {
        return n_PROCESS_DEGREE;
    }

    public void setN_PROCESS_DEGREE(int n_PROCESS_DEGREE) {
        this.n_PROCESS_DEGREE = n_PROCESS_DEGREE;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    private String c_data;

    public String getC_data() {
        return c_data;
    }

    public void setC_data(String c_data) {
        this.c_data = c_data;
    }
    private String c_Port_Code;
    public String getC_Port_Code() {
        return c_Port_Code;
    }

    public void setC_Port_Code(String c_Port_Code) {
        this.c_Port_Code = c_Port_Code;
    }

    private String c_EXECUTE_Rule;
    public String getC_EXECUTE_Rule() {
        return c_EXECUTE_Rule;
    }

    public void setC_EXECUTE_Rule(String c_EXECUTE_Rule) {
        this.c_EXECUTE_Rule = c_EXECUTE_Rule;
    }
    private String c_OPER_TYPE;
    public String getC_OPER_TYPE() {
        return c_OPER_TYPE;
    }

    public void setC_OPER_TYPE(String c_OPER_TYPE) {
        this.c_OPER_TYPE = c_OPER_TYPE;
    }

    private int n_EXECU_TYPE;
    public int getN_EXECU_TYPE() {
        return n_EXECU_TYPE;
    }

    public void setN_EXECU_TYPE(int n_EXECU_TYPE) {
        this.n_EXECU_TYPE = n_EXECU_TYPE;
    }

    /**
     * Single-string form of the task parameters, separate from the taskParams list below; setting
     * one leaves the other as it was.
     */
    private String taskParam;
    public String getTaskParam() {
        return taskParam;
    }

    public void setTaskParam(String taskParam) {
        this.taskParam = taskParam;
    }
    private List<TaskParam> taskParams;

    public List<TaskParam> getTaskParams() {
        return taskParams;
    }

    public void setTaskParams(List<TaskParam> taskParams) {
        this.taskParams = taskParams;
    }
    public TaskRelation getTaskRelation() {
        return taskRelation;
    }

    public void setTaskRelation(TaskRelation taskRelation) {
        this.taskRelation = taskRelation;
    }

    /**
     * Null until setTaskRelation is called, so getTaskRelation on a new instance returns null.
     */
    private TaskRelation taskRelation;
    private int n_COUNT;

    public int getN_COUNT() {
        return n_COUNT;
    }

    public void setN_COUNT(int n_COUNT) {
        this.n_COUNT = n_COUNT;
    }

    /**
     * Separate from n_CYCLE_TASK further down; the two flags are not linked here.
     */
    private int n_CYCLE_FLAG;

    public int getN_CYCLE_FLAG() {
        return n_CYCLE_FLAG;
    }

    public void setN_CYCLE_FLAG(int n_CYCLE_FLAG) {
        this.n_CYCLE_FLAG = n_CYCLE_FLAG;
    }

    private String c_FUN_CODE;

    public String getC_FUN_CODE() {
        return c_FUN_CODE;
    }

    public void setC_FUN_CODE(String c_FUN_CODE) {
        this.c_FUN_CODE = c_FUN_CODE;
    }

    private String c_TASK_URLS;

    public String getC_TASK_URLS() {
        return c_TASK_URLS;
    }

    public void setC_TASK_URLS(String c_TASK_URLS) {
        this.c_TASK_URLS = c_TASK_URLS;
    }

    private String taskStateName;

    public String getTaskStateName() {
        return taskStateName;
    }

    public void setTaskStateName(String taskStateName) {
        this.taskStateName = taskStateName;
    }

    private String typeForTree;

    public String getTypeForTree() {
        return typeForTree;
    }

    public void setTypeForTree(String typeForTree) {
        this.typeForTree = typeForTree;
    }

    /**
     * Distinct from the operation field, which has its own accessors.
     */
    private String c_OPERATION;

    public String getC_OPERATION() {
        return c_OPERATION;
    }

    public void setC_OPERATION(String c_OPERATION) {
        this.c_OPERATION = c_OPERATION;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on the result also changes this
     * task's receive time.
     */
    public java.util.Date getD_RECEIVE_TIME() {
        return d_RECEIVE_TIME;
    }

    public void setD_RECEIVE_TIME(java.util.Date d_RECEIVE_TIME) {
        this.d_RECEIVE_TIME = d_RECEIVE_TIME;
    }

    private java.util.Date d_RECEIVE_TIME;                //消息接收时间

    public String getC_BELONG_MODULE() {
        return c_BELONG_MODULE;
    }

    public void setC_BELONG_MODULE(String c_BELONG_MODULE) {
        this.c_BELONG_MODULE = c_BELONG_MODULE;
    }


    public java.util.Date getD_CREATE_TIME() {
        return d_CREATE_TIME;
    }

    public void setD_CREATE_TIME(java.util.Date d_CREATE_TIME) {
        this.d_CREATE_TIME = d_CREATE_TIME;
    }


    public String getC_POST_CODE() {
        return c_POST_CODE;
    }

    public void setC_POST_CODE(String c_POST_CODE) {
        this.c_POST_CODE = c_POST_CODE;
    }


    public int getN_DIRECTIONAL() {
        return n_DIRECTIONAL;
    }

    public void setN_DIRECTIONAL(int n_DIRECTIONAL) {
        this.n_DIRECTIONAL = n_DIRECTIONAL;
    }


    public String getC_USER_CODE() {
        return c_USER_CODE;
    }

    public void setC_USER_CODE(String c_USER_CODE) {
        this.c_USER_CODE = c_USER_CODE;
    }


    public String getC_REMARK() {
        return c_REMARK;
    }

    public void setC_REMARK(String c_REMARK) {
        this.c_REMARK = c_REMARK;
    }


    public int getN_CYCLE_TASK() {
        return n_CYCLE_TASK;
    }

    public void setN_CYCLE_TASK(int n_CYCLE_TASK) {
        this.n_CYCLE_TASK = n_CYCLE_TASK;
    }


    public int getN_TRIGGER_TYPE() {
        return n_TRIGGER_TYPE;
    }

    public void setN_TRIGGER_TYPE(int n_TRIGGER_TYPE) {
        this.n_TRIGGER_TYPE = n_TRIGGER_TYPE;
    }


    public int getN_REPEAT() {
        return n_REPEAT;
    }

    public void setN_REPEAT(int n_REPEAT) {
        this.n_REPEAT = n_REPEAT;
    }


    public String getC_REPEAT() {
        return c_REPEAT;
    }

    public void setC_REPEAT(String c_REPEAT) {
        this.c_REPEAT = c_REPEAT;
    }


    public java.util.Date getD_START() {
        return d_START;
    }

    public void setD_START(java.util.Date d_START) {
        this.d_START = d_START;
    }


    public int getN_ENDTYPE() {
        return n_ENDTYPE;
    }

    public void setN_ENDTYPE(int n_ENDTYPE) {
        this.n_ENDTYPE = n_ENDTYPE;
    }


    public String getC_END() {
        return c_END;
    }

    public void setC_END(String c_END) {
        this.c_END = c_END;
    }


    public String getC_EXECUTE_USER() {
        return c_EXECUTE_USER;
    }

    public void setC_EXECUTE_USER(String c_EXECUTE_USER) {
        this.c_EXECUTE_USER = c_EXECUTE_USER;
    }

    /**
     * Static, so it needs no instance; it always returns the constant declared above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * These fields come after their accessors, which Java allows; each int among them reads 0
     * until set, the same as an explicit 0.
     */
    private java.util.Date d_CREATE_TIME;            //创建时间
    private String c_POST_CODE;                            //岗位编码
    private int n_DIRECTIONAL;                        //是否定向任务
    private String c_USER_CODE;                            //消息接收用户编码
    private String c_REMARK;                                //描述
    private int    n_CYCLE_TASK;                            //是否循环任务
    private int n_TRIGGER_TYPE;                        //定时类型
    private int n_REPEAT;                                //重复
    /**
     * Free text beside the int n_REPEAT; nothing here parses it or checks it against n_REPEAT.
     */
    private String c_REPEAT;                                //周几执行
    private java.util.Date d_START;                    //执行时间
    private int n_ENDTYPE;                            //结束类型
    /**
     * A String while d_START is a Date, so the end value is stored without parsing.
     */
    private String c_END;                                //结束时间
    private String    c_EXECUTE_USER;                            //执行用户
}
