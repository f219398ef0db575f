/*
 * Contract that each automated task implements. execute runs the task from a parameter map. The
 * other methods serve the task's log views, its partition configuration, its execution results and
 * the display properties of each parameter. queryTaskExeResult lets a task condense or annotate
 * the stored result list shown in the log drawer. queryParamProperties returns only the properties
 * to change, or null when nothing changes.
 */
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.pojo.automatic.ParamProperty;
import com.brabelor.framework.api.task.pojo.automatic.TaskExecuteResult;
import com.brabelor.framework.api.task.pojo.automatic.TaskPartition;
import com.brabelor.framework.api.task.xmlPojo.CustomParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动化任务接口
 */
public interface I_Auto_Task {
    //执行任务实体
    void execute(HashMap<String, Object> params) throws Exception;

    //查询任务日志
    List<BasePojo> queryLog(String newId, String log_type);

    //分区任务动态配置
    TaskPartition queryPartitionTask(Map<String, List<String>> map);

    /**
     * Returns the task's execution result directly. Unlike queryTaskExeResult, it receives no list
     * of stored results to choose from.
     */
    TaskExecuteResult getTaskExecuteResult();

    /**
     * 实现自动化任务的接口类中, 若想在执行日志查询的抽屉中查看任务详细执行结果信息，需实现该方法，根据具体任务情况返回不同实现类的TaskExecuteResult对象
     *
     * @param list 传入的当前任务的所有执行结果，也可需根据当前任务执行逻辑自行处理，并封装到TaskExecuteResult对象中
     *             使用示例：
     *             list.get(0).setYssMsg(XXX);
     *             return list.get(0);
     */
    TaskExecuteResult queryTaskExeResult(List<TaskExecuteResult> list);

    /**
     * Receives a log record and returns a BEN_RECORD holding that record's detail.
     */
    BEN_RECORD queryLogDetail(BEN_RECORD record);


    /**
     * 可以动态设置自定义参数的name是否可编辑和下拉选项
     *
     * @param customParam 参数属性
     * @param paramerMap  参数信息Map
     * @return 参数属性实体对象 ParamProperty只需返回当前页面设置时需要更改的属性，如果不需要改变，则返回null
     * 示例：
     * if("D".equals(param.getCODE())){
     * property.setFieldHidden(true);//前端接收到setFieldHidden为true时，字段禁用
     * property.setSelectParamList(selectOption);//前端收到selectParamList后对该参数项初始化下来框
     * }
     */
    ParamProperty queryParamProperties(CustomParam customParam, HashMap<String, String> paramerMap);
}
