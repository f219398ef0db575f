/*
 * Declares the task-description service on top of IServiceBus. It selects wrapped task items and
 * the owning Application from a TaskTransfer, reloads or removes a task item given its TaskMeta,
 * handles batches of tasks, and looks up tasks by code, optionally together with a user. It also
 * returns the next execution time for a code.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.TaskTransfer;
import com.brabelor.framework.api.task.pojo.task.TaskItemWrap;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.Date;
import java.util.List;

public interface ITaskDescService extends IServiceBus{
	public List<TaskItemWrap> selectByItems(TaskTransfer tt)
			throws ServiceException;

	public Application findApplication(TaskTransfer tt) throws ServiceException;

	/**
	 * This has the same signature as in ITaskAdminSerivce, except that the thrown type is narrowed
	 * to ServiceException.
	 */
	public List<TaskItem> loadTaskItemsIncludeTaskMeta(
			List<TaskItem> newestTaskItems) throws ServiceException;
	
	public String reloadTaskItem(TaskMeta tm) throws ServiceException;
	
	public String removeTaskItem(TaskMeta tm) throws ServiceException;
	
	public String dealTasks(List<TaskMeta> tasks);

	public List<TaskMeta> queryAllRemindTask();
	
	public Date getNextExecTime(String invhsCode);

	public TaskMeta queryTaskByCodeAndUser(String code,String user);
	
	public TaskMeta queryTaskByCode(String code);

}
