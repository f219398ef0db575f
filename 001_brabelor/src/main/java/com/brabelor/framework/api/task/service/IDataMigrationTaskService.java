/*
 * Declares the data-migration task service on the service bus. Registration takes a task list and
 * a system id. Its LinkControllerMethod annotation binds it to the controller method
 * registerDataMigrationTasks, with RegisterDataMigrationTasksVo as the argument type, and each
 * parameter names itself through LinkControllerMethodArgu. Deletion by system id and the
 * task-condition lookup carry no such binding, and like registration they return a String.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.task.vo.RegisterDataMigrationTasksVo;
import com.brabelor.framework.api.task.xmlPojo.DataMigrationTaskXmlPojo;

import java.util.List;

/**
 * Marks the interface as RESTful-supported. Only the registration method declares a controller
 * binding.
 */
@RestfulSupported
public interface IDataMigrationTaskService  extends IServiceBus{
	
	/**
	 * 注册数据迁移执行任务，参数为封装好的对象
	 * @param taskList
	 * @param systemId
	 * @return
	 */
	@LinkControllerMethod(value = "registerDataMigrationTasks", 
			arguTypes = RegisterDataMigrationTasksVo.class)
	public String  registerDataMigrationTasks(@LinkControllerMethodArgu(value="taskList")List<DataMigrationTaskXmlPojo>  taskList,
											@LinkControllerMethodArgu(value="systemId")String systemId);
	
	/**
	 * 根据模块Code删除数据迁移与生成的全局触发器
	 * @param systemId
	 * @return
	 */
	public String  deleteDataMigrationTasksBySystemId(String systemId);
	
	/**
	 * 根据任务Code查询是是否有条件信息有的话获得IsAll
	 * @param taskCode   任务Code编号
	 * @return
	 */
	public String  taskHasPortCondition(String taskCode);
}
