/*
 * Bundles two method arguments into one object for a controller call. Renaming either field breaks
 * the name match that the class comment requires.
 */
package com.brabelor.framework.api.task.service.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

/**
 * ITaskItemService.initTaskConfig的controller参数：任务项列表及系统标识。
 * 字段名与LinkControllerMethodArgu的值一致。
 */
@ControllerMixArgu
public class ITaskItemServiceVo {

	private List<TaskItem> list;

	private String systemId;

	public List<TaskItem> getList() {
		return list;
	}

	public void setList(List<TaskItem> list) {
		this.list = list;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
