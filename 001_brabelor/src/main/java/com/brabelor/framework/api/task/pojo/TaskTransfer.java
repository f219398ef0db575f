/*
 * Carries a batch of task items together with the name, port and web context of the server they
 * came from, as a serializable bean with plain getters and setters.
 */
package com.brabelor.framework.api.task.pojo;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

/**
 * 任务管理平台传入的任务项及其所在服务
 */
public class TaskTransfer extends BaseBean {

	private static final long serialVersionUID = 5214788163027704395L;

	/**
	 * 传入的任务项
	 */
	private List<TaskItem> items = null;

	/**
	 * 来源服务的IP、端口、web上下文
	 */
	private String serverName = null;

	/**
	 * The port is held as a String rather than a number; like every field here it starts null
	 * until a setter fills it.
	 */
	private String serverPort = null;

	private String serverContext = null;

	public List<TaskItem> getItems() {
		return items;
	}

	public void setItems(List<TaskItem> items) {
		this.items = items;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getServerContext() {
		return serverContext;
	}

	public void setServerContext(String serverContext) {
		this.serverContext = serverContext;
	}
}
