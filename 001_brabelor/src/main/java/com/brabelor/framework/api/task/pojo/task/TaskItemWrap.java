/*
 * Pairs a task item with the tasks defined under it, so both can be returned in one object.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

/**
 * 任务项及其下的任务
 */
public class TaskItemWrap extends BaseBean {

	private static final long serialVersionUID = -2906165017427383518L;

	private TaskItem item = null;

	private List<TaskMeta> tasks = null;

	/**
	 * 远程调用返回时按JSON反序列化使用
	 */
	public TaskItemWrap() {
	}

	/**
	 * Sets only the item; tasks stays null until setTasks is called, so readers must handle a null
	 * list.
	 */
	public TaskItemWrap(TaskItem item) {
		this.item = item;
	}

	public TaskItem getItem() {
		return item;
	}

	public void setItem(TaskItem item) {
		this.item = item;
	}

	public List<TaskMeta> getTasks() {
		return tasks;
	}

	public void setTasks(List<TaskMeta> tasks) {
		this.tasks = tasks;
	}
}
