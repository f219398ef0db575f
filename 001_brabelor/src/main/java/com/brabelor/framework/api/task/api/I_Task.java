/*
 * Lifecycle contract for a scheduled task service. getTaskMeta and setTaskMeta hold the metadata
 * shown on the front end. setParamer receives raw parameters as a list of values per key, and
 * buildParams turns them, for a given log id, into the map passed to execute or
 * multiThreadExecute. before and after take the same log id and sort value and wrap a run.
 * destrory tears the task down.
 */
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface I_Task extends IService {

    /**
     * 获取定时任务元数据(供前端展示)
     */
    public TaskMeta getTaskMeta();

    /**
     * 为定时任务设置元数据(供前端展示)
     */
    public void setTaskMeta(TaskMeta pTaskMeta);

    /**
     * 设置参数列表
     *
     * @param pParamer
     */
    public void setParamer(Map<String, List<String>> pParamer);

    /**
     * 构造参数列表
     *
     * @return
     */
    public HashMap<String, Object> buildParams(String log_id) throws Exception;

    /**
     * 执行定时任务实体
     *
     * @throws Exception
     */
    public void execute(HashMap<String, Object> pParamers) throws Exception;

    /**
     * 之前执行前准备工作
     */
    public void before(String log_id, String pSORT, String pBeginTime);

    /**
     * 之后执行结果记录工作
     */
    public void after(String log_id, String pSORT);

    /**
     * 销毁定时任务
     */
    public void destrory();
    
    
    /**
     * 执行任务实体(内部多线程执行过程)
     *
     * @throws Exception
     */
    public void multiThreadExecute(HashMap<String, Object> pParamers) throws Exception;
}
