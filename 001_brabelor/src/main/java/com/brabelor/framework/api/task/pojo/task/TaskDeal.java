/*
 * Describes one invocation of a task: the task id, the implementing class name, the method to
 * call, its parameters as code-to-values lists, and the job state. Every field except param has
 * only a setter here.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.task.util.TaskUtil;

import java.util.List;
import java.util.Map;

/**
 * 一次任务调用：执行的类、方法、参数和执行状态，id为作业ID
 */
public class TaskDeal extends BasePojo {

	private static final long serialVersionUID = -5127794560370880385L;

	/**
	 * 任务ID
	 */
	private String taskId = null;

	/**
	 * 任务项的实现类
	 */
	private String clazz = null;

	/**
	 * 调用的方法，见TaskUtil.TaskMethodName
	 */
	private String methodName = null;

	/**
	 * 任务参数：参数代码 -> 取值
	 */
	private Map<String, List<String>> param = null;

	private TaskUtil.JobState state = null;

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * Returns the live map, so any entries a caller adds become part of this deal's parameters.
	 */
	public Map<String, List<String>> getParam() {
		return param;
	}

	public void setParam(Map<String, List<String>> param) {
		this.param = param;
	}

	public void setState(TaskUtil.JobState state) {
		this.state = state;
	}
}
