/*
 * Gathers the arguments of several workspace task service methods into one object, so that a
 * single controller parameter can carry any of them. Each method reads only its own subset of
 * fields, and the rest stay null. The field names double as binding keys, so none can be renamed
 * alone.
 */
package com.brabelor.framework.api.task.service.vo;

import com.brabelor.framework.api.common.co.Post;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.api.task.pojo.WSTaskInfo;

import java.util.Date;
import java.util.List;

/**
 * IWorkspaceTaskService中带LinkControllerMethod注解的方法共用的controller参数。
 * 字段名与各方法LinkControllerMethodArgu的值一致（taksId照原样）。
 */
@ControllerMixArgu
public class IWorkspaceTaskServiceControllerVo {

	/**
	 * isTaskWithUniqueTriggerTime、releaseTriggerLock
	 */
	private String taskName;

	/**
	 * triggerDate goes with taskName for the trigger-time and lock calls.
	 */
	private Date triggerDate;

	/**
	 * getWFUnifyTaskInfosByDate
	 */
	private User user;

	/**
	 * post and date complete the user argument of the date-based lookup; date is text, unlike
	 * triggerDate and currentDate, which are Date objects.
	 */
	private List<Post> post;

	private String date;

	/**
	 * isExistWSTaskInfosAndReTask
	 */
	private WSTaskInfo wsTaskInfo;

	/**
	 * currentDate goes with wsTaskInfo.
	 */
	private Date currentDate;

	/**
	 * updateMsgReadRelaInfo
	 */
	private String taksId;

	/**
	 * userCode goes with taksId; it is a list, so one call can cover several users.
	 */
	private List<String> userCode;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Date getTriggerDate() {
		return triggerDate;
	}

	public void setTriggerDate(Date triggerDate) {
		this.triggerDate = triggerDate;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<Post> getPost() {
		return post;
	}

	public void setPost(List<Post> post) {
		this.post = post;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public WSTaskInfo getWsTaskInfo() {
		return wsTaskInfo;
	}

	public void setWsTaskInfo(WSTaskInfo wsTaskInfo) {
		this.wsTaskInfo = wsTaskInfo;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}

	public String getTaksId() {
		return taksId;
	}

	public void setTaksId(String taksId) {
		this.taksId = taksId;
	}

	public List<String> getUserCode() {
		return userCode;
	}

	public void setUserCode(List<String> userCode) {
		this.userCode = userCode;
	}
}
