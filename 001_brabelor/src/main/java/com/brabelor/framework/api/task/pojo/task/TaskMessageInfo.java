/*
 * Wraps a parameter map for task state messages. Values are typed Object, so each reader must cast
 * an entry to the type it expects.
 */
package com.brabelor.framework.api.task.pojo.task;

import com.brabelor.framework.api.common.co.BaseBean;

import java.util.Map;

/**
 * 任务状态主题（GZ_TASK_STATE）上的消息，以JSON传递
 */
public class TaskMessageInfo extends BaseBean {

	private static final long serialVersionUID = 7439502786214036651L;

	/**
	 * 事件任务参数：userId、plans、exeDate、ports、excludeFun
	 */
	private Map<String, Object> params = null;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
