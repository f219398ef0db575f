package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.service.vo.ITaskItemServiceVo;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务项
 */
@RestfulSupported
public interface ITaskItemService extends IServiceBus {
	
	/**
	 * Only this method is linked to a controller method; the item list and systemId are labelled
	 * "list" and "systemId" and paired with ITaskItemServiceVo.
	 */
	@LinkControllerMethod(
			value = "initTaskConfig",
			arguTypes = ITaskItemServiceVo.class)
	void initTaskConfig(@LinkControllerMethodArgu(value = "list") List<TaskItem> taskItemList,
			@LinkControllerMethodArgu(value = "systemId") String systemId) throws ServiceException;

	/**
	 * @param: itemCode 任务项唯一ID
	 * @param: systemId
	 * @return: TaskItem 任务项
	 * @description: 根据任务项编号获取任务项信息
	 */
	public TaskItem getTaskItem(String itemCode, String systemId) throws ServiceException;
	
	/**
	 * @param: itemCode 任务项唯一ID
	 * @return: TaskItem 任务项
	 * @description: 根据任务项编号获取任务项信息
	 */
	public TaskItem getTaskItem(String itemCode);

	/**
	 * @param: itemCode 任务项唯一ID.传递参数可以是任务项编码或者任务项名称或任务项编码简写.将会在这三条内查找
	 * @return: TaskItem 任务项
	 * @description: 根据任务项编号获取任务项信息 注:目前主要用于千日期初化时,自定义任务项同名任务都是同一个任务,只是实现不同而已
	 */
	public TaskItem getItemCodeIdentity(String itemCode);

	/**
	 * 获取注册防护中心服务进来的所有数据维度
	 * @return
	 */
	public ArrayList<String> getAllDataDimension();

	/**
	 * 获取注册防护中心服务对应数据维度的所有任务编号
	 * @param dataDimension
	 * @return
	 */
	public ArrayList<String> getTaskItemCodeByDataDimension(String dataDimension);

	/**
	 * 返回已注册的任务项
	 * @return
	 */
	public ArrayList<TaskItem> listRegisteredTaskItems();

	/**
	 * 根据任务code查询任务,并同步任务参数值
	 * @return
	 */
	public TaskItem getTaskItemWithParamByItemCode(String itemCode);

	/**
	 * @title 取出进程 全部自定义过滤 返回TaskItem相关信息
	 * @return 全部TaskItem相关信息
	 */
	public List<TaskItem> getAllTaskItems();

	/**
	 * 根据任务code查询任务，不含参数
	 * @return
	 */
	public TaskItem getTaskItemWithOutParamByItemCode(String itemCode);

	public HashMap<String, String> getKeyConvertMap();

	/**
	 * Custom tasks are removed and saved here by task code, while system tasks are removed below
	 * by module code.
	 */
	public void deleteCustomTaskByTaskCode(String taskCode);

	public void saveCustomTask(TaskItem taskItem);

	/**
	 * @title 检查sysId对应的模块有没有自定义任务使用
	 * @param sysId
	 */
	public boolean checkPluginHasUsedTaskBySysId(String sysId);

	/**
	 * @title 根据模块编码删除系统任务
	 * @param sysCode
	 */
	public void deleteSystemTaskBySysCode(String sysCode);

	public List<TaskItem> getAllSelectedTaskItems();

}
