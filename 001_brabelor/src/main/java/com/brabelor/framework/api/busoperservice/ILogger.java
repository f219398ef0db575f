package com.brabelor.framework.api.busoperservice;

import com.brabelor.framework.api.busopercontroller.vo.SaveLogVo;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.NotControllerLink;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

/**
 * 业务日志，其中需要提供给外部的接口
 */
@RestfulSupported
public interface ILogger extends IServiceBus {

    /**
     * @param execProcCode
     *            批号
     * @param mes_text
     *            日志简要信息
     * @param record
     *            日志信息实体
     * @return 批号
     * @exception ServiceException
     *                异常
     */
    @NotControllerLink
    @OperLog(Ignore = true)
    @Deprecated
    String write(String execProcCode, String mes_text, BEN_RECORD record) throws ServiceException;

    /**
     * 
     * @param execProcCode 批号
     * @param record 日志信息
     * @return 批号
     * @throws ServiceException
     *            异常
     */
    @LinkControllerMethod(value = "write", arguTypes = SaveLogVo.class)
    @OperLog(Ignore = true)
    String write(@LinkControllerMethodArgu("execProcCode") String execProcCode, @LinkControllerMethodArgu("record") BEN_RECORD record)
            throws ServiceException;

    /**
     * 
     * @param execProcCode
     *            批号
     * @param controllerInfo
     *            日志信息
     * @return 批号
     * @throws ServiceException
     *             抛出异常
     */
    @OperLog(Ignore = true)
    String writeWithString(String execProcCode, String controllerInfo) throws ServiceException;

    /**
     * 添加批号
     * @param taskExecCode 批号的根
     * @return 结果
     */
    String addTaskExecCode(String taskExecCode);
    
    /**
     * 移除批号
     * @param taskExecCode 批号
     * @return 结果
     */
    String removeTaskExecCode(String taskExecCode);

    /**
     * 查询任务执行状态
     * @param taskExecCode 批号
     * @return 结果
     */
    String isTaskExec(String taskExecCode);
    
    /**
     * 中断执行中的日志
     * @param execProcCode 批号
     * @return 中断结果
     * @throws ServiceException
     *            异常
     */
    @OperLog(Ignore = true)
    String stop(String execProcCode) throws ServiceException;

    /**
     * 查询执行比对文件
     * @param logId 批号
     * @return 文件内容
     */
    FileTrans getLogHtmlFile(String logId);
}
