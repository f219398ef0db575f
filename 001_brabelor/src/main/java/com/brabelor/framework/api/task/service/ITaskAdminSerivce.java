/*
 * Declares task administration: add, edit and delete a TaskMeta, and load TaskItems together with
 * their TaskMeta. Every method may throw any checked Exception.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

public interface ITaskAdminSerivce {

	public void addTaskMeta(TaskMeta tm) throws Exception;
	
	public void editMeta(TaskMeta tm) throws Exception;
	
	public void delMeta(TaskMeta tm) throws Exception;

	public List<TaskItem> loadTaskItemsIncludeTaskMeta(
			List<TaskItem> newestTaskItems) throws Exception;

}
