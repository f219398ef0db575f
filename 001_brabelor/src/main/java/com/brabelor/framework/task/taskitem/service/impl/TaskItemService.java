/*
 * Serves task items from two sources: rows in the database, reached through a TaskItemDao built on
 * the pooled connection with TaskItemSqlBuilder, and the in-memory registry of items kept in the
 * YssContextFactory task item map. Registry lookups scan that map on each call. Database
 * operations delegate to the DAO. Usage checks create a TaskDescDao per call and treat an item as
 * used when any task description refers to it.
 */
package com.brabelor.framework.task.taskitem.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.api.task.service.ITaskItemService;
import com.brabelor.framework.api.task.xmlPojo.Param;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskdesc.dao.TaskDescDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescSqlBuilder;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 描述: 任务定义
 * 
 * 
 */
public class TaskItemService extends ServiceBus<ITaskItemService> implements
		ITaskItemService {

	private TaskItemDao taskItemDao = null;

	public TaskItemService() {
		// The same DAO instance is also stored in the inherited dao field, so generic ServiceBus
		// operations and this class's own methods work on one object.
		this.taskItemDao = new TaskItemDao(DbPoolFactory.getInstance()
				.getPool(), new TaskItemSqlBuilder());
		this.dao = this.taskItemDao;
	}

	/**
	 * 为任务项设置系统编号后批量保存
	 * 
	 * @param taskItemList
	 * @param systemId
	 */
	@Override
	public void initTaskConfig(List<TaskItem> taskItemList, String systemId)
			throws ServiceException {
		// Each item is stamped with the system ID before the batch insert, which changes the
		// caller's objects in place.
		for (TaskItem taskItem : taskItemList) {
			taskItem.setSysCode(systemId);
		}
		this.taskItemDao.insertToList(taskItemList);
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

		// A null or empty argument returns null without touching the database.
		if(StringUtil.IsNullOrEmpty(itemCode)){
			return null;
		}
		// The argument is set as a TaskParam ID, so the DAO looks up the task item that owns that
		// parameter rather than matching on an item code.
		TaskParam param = new TaskParam();
		param.setId(itemCode);
		return this.taskItemDao.selectByParamID(param);
	}

	/**
	 * 在已注册的任务项中按 注册标识(组件标识_任务项代码)、任务项代码、任务项名称 查找，返回第一个匹配项，无则返回null
	 * 
	 * @param itemCode
	 * @return TaskItem
	 */
	@Override
	public TaskItem getItemCodeIdentity(String itemCode) {
		// Returns the first entry in map iteration order whose key, code or name equals the
		// argument. With a null argument and a non-empty map, itemCode.equals throws
		// NullPointerException.
		for (Map.Entry<String, TaskItem> entry : YssContextFactory.getInstance().getTaskItems().entrySet()) {
			TaskItem item = entry.getValue();
			if (entry.getKey().equals(itemCode) || itemCode.equals(item.getCode())
					|| itemCode.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 已注册任务项的数据维度，去重，空值不计
	 */
	@Override
	public ArrayList<String> getAllDataDimension() {
		ArrayList<String> dataDimensions = new ArrayList<String>();
		for (TaskItem item : YssContextFactory.getInstance().getTaskItems().values()) {
			// Keeps the order in which values are first seen and skips duplicates with a linear
			// contains check; for example, dimensions A, null, A, B yield [A, B].
			if (!StringUtil.IsNullOrEmpty(item.getDataDimension())
					&& !dataDimensions.contains(item.getDataDimension())) {
				dataDimensions.add(item.getDataDimension());
			}
		}
		return dataDimensions;
	}

	/**
	 * 已注册任务项中该数据维度下的任务项代码；自动化任务没有代码时取其taskCode，与注册时一致
	 */
	@Override
	public ArrayList<String> getTaskItemCodeByDataDimension(String dataDimension) {
		ArrayList<String> codes = new ArrayList<String>();
		for (TaskItem item : YssContextFactory.getInstance().getTaskItems().values()) {
			// A null dataDimension throws NullPointerException as soon as the map holds an item.
			// Items with an empty code contribute their taskCode instead.
			if (dataDimension.equals(item.getDataDimension())) {
				codes.add(StringUtil.IsNullOrEmpty(item.getCode()) ? item.getTaskCode() : item.getCode());
			}
		}
		return codes;
	}

	/**
	 * 各组件启动时由task.xml注册的任务项
	 */
	@Override
	public ArrayList<TaskItem> listRegisteredTaskItems() {
		// Copies the values into a new list, so changes the caller makes to the list do not reach
		// the registry map.
		return new ArrayList<TaskItem>(YssContextFactory.getInstance().getTaskItems().values());
	}

	/**
	 * 库中的任务项，参数元项取自其C_PARAMS
	 */
	@Override
	public TaskItem getTaskItemWithParamByItemCode(String itemCode) {
		return getTaskItem(itemCode);
	}

	/**
	 * 库中的全部任务项
	 */
	@Override
	public List<TaskItem> getAllTaskItems() {
		return this.taskItemDao.select(new TaskItem());
	}

	/**
	 * 同getTaskItemWithParamByItemCode，但不带参数元项
	 */
	@Override
	public TaskItem getTaskItemWithOutParamByItemCode(String itemCode) {
		TaskItem item = getTaskItem(itemCode);
		if (item != null) {
			// Parameter metadata is replaced with an empty list rather than null, so callers can
			// iterate it without a null check.
			item.setParamMeta(new ArrayList<Param>());
		}
		return item;
	}

	/**
	 * 任务项代码到名称的转换
	 */
	@Override
	public HashMap<String, String> getKeyConvertMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// When two items share a code, the item that comes later overwrites the earlier name in
		// the map.
		for (TaskItem item : getAllTaskItems()) {
			map.put(item.getCode(), item.getName());
		}
		return map;
	}

	/**
	 * 任务项以代码为ID存储，按代码删除
	 */
	@Override
	public void deleteCustomTaskByTaskCode(String taskCode) {
		// Only the code is set on the criteria object, so the DAO deletes by code.
		TaskItem item = new TaskItem();
		item.setCode(taskCode);
		this.taskItemDao.delete(item);
	}

	/**
	 * 先删除同代码的任务项，再保存
	 */
	@Override
	public void saveCustomTask(TaskItem taskItem) {
		// The delete and the insert are two separate DAO calls; if the insert throws, the old row
		// has already been removed.
		this.taskItemDao.delete(taskItem);
		this.taskItemDao.insert(taskItem);
	}

	/**
	 * 该模块的任务项中，有被任务使用的即返回true
	 */
	@Override
	public boolean checkPluginHasUsedTaskBySysId(String sysId) {
		TaskItem queryItem = new TaskItem();
		queryItem.setSysCode(sysId);
		List<TaskItem> items = this.taskItemDao.select(queryItem);
		// The search stops at the first item that a task description refers to, so later items are
		// not queried.
		TaskDescDao taskDescDao = new TaskDescDao(DbPoolFactory.getInstance().getPool(), new TaskDescSqlBuilder());
		for (TaskItem item : items) {
			if (!taskDescDao.selectByItem(item).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void deleteSystemTaskBySysCode(String sysCode) {
		this.taskItemDao.deleteBySysCode(sysCode);
	}

	/**
	 * 库中已被任务选用的任务项
	 */
	@Override
	public List<TaskItem> getAllSelectedTaskItems() {
		List<TaskItem> selected = new ArrayList<TaskItem>();
		TaskDescDao taskDescDao = new TaskDescDao(DbPoolFactory.getInstance().getPool(), new TaskDescSqlBuilder());
		// Runs one selectByItem query for each stored item.
		for (TaskItem item : getAllTaskItems()) {
			if (!taskDescDao.selectByItem(item).isEmpty()) {
				selected.add(item);
			}
		}
		return selected;
	}
}
