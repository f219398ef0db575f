package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.task.pojo.WSTaskInfo;

import java.util.List;

/**
 * Unlike the other interfaces here, this one does not extend IServiceBus. Dates are passed as
 * strings, so their format is set by the implementation.
 */
public interface  IWorkSpaceTaskProvider {
		
	/**
	 * @param user 用户
	 * @param date 日期
	 * @param status 状态
	 * @return
	 */
	public List<WSTaskInfo> queryTask(User user,String date,String status);

	/**
	 * @title 前台调用，返回待办任务
	 * @description 前台调用，返回待办任务
	 * @param user 用户
	 * @param date 日期
	 * @param taskDealType 任务处理状态
	 * @param taskDataType 任务数据分类
	 * @param ports  选择的组合代码 如果不传递，则查询当前用户当天创建或运行的所有任务
	 * @return 代办任务
	 */
    List<WSTaskInfo> querTaskByDataAndPort(User user, String date, String taskDealType, String taskDataType, String ports);

    /**
     * @title 返回用户当前之前的所有必须处理的任务，除去今日已经执行完成的之外的所有任务
     * @param user 用户
     * @param date 日期
     * @param taskDealType 任务处理状态
     * @param taskDataType 任务数据分类
     * @param ports 选择的组合
     * @return 代办任务
     */
    List<WSTaskInfo> queryPreAndFutureTask(User user, String date, String taskDealType, String taskDataType, String ports);

    /**
     * @title 返回当前的用户的任务
     * @description 根据指定日期返回用户此日期内所有必须处理的任务
     * @param user 用户
     * @param date 日期
     * @param taskDealType 任务处理状态
     * @param taskDataType 任务数据分类
     * @return 代办任务
     */
    List<WSTaskInfo> querTaskByDataAndStatus(User user, String date, String taskDealType, String taskDataType);
}
