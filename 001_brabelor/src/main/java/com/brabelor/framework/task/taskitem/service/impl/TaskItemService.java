package com.brabelor.framework.task.taskitem.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;

import java.util.List;

/**
 *
 * 描述: 任务定义
 * 
 * 
 */
public class TaskItemService extends ServiceBus<ITaskItemService> implements
		ITaskItemService {

	private TaskItemDao taskItemDao = null;

	/**
	 * The same DAO is also stored in the inherited dao field, so base-class operations and this
	 * class's methods share one instance.
	 */
	public TaskItemService() {
		this.taskItemDao = new TaskItemDao(DbPoolFactory.getInstance()
				.getPool(), new TaskItemSqlBuilder());
		this.dao = this.taskItemDao;
	}

	/**
	 * 为任务项设置系统编号后批量保存
	 * 
	 * @param itemCodes
	 * @param systemId
	 */
	@Override
	public void initTaskConfig(List<TaskItem> itemCodes, String systemId)
			throws ServiceException {
		// Overwrites the system code on the caller's own objects before saving. A null list fails
		// here, and an empty one still reaches insertToList.
		for (TaskItem taskItem : itemCodes) {
			taskItem.setSysCode(systemId);
		}
		this.taskItemDao.insertToList(itemCodes);
	}

	/**
	 * 根据系统编号和任务项代码获取任务项
	 * 
	 * @param sysCode
	 * @param itemCode
	 * @return TaskItem
	 */
	@Override
	public TaskItem getTaskItem(String sysCode, String itemCode)
			throws ServiceException {

		return this.taskItemDao.select(sysCode, itemCode);
	}

	/**
	 * 根据参数ID获取任务项
	 * 
	 * @param itemCode
	 * @return TaskItem
	 */
	@Override
	public TaskItem getTaskItem(String itemCode) throws ServiceException {

		// itemCode is used as a TaskParam id. A null or empty value returns null without running a
		// query.
		if(StringUtil.IsNullOrEmpty(itemCode)){
			return null;
		}
		TaskParam param = new TaskParam();
		param.setId(itemCode);
		return this.taskItemDao.selectByParamID(param);
	}
}
