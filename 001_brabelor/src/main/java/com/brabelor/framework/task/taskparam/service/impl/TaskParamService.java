/*
 * Provides the task-parameter service by giving the inherited service base a DAO built on the
 * shared database pool and a task-param SQL builder.
 */
package com.brabelor.framework.task.taskparam.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.task.service.ITaskParamService;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskparam.dao.TaskParamDao;
import com.brabelor.framework.task.taskparam.dao.TaskParamSqlBuilder;

public class TaskParamService extends ServiceBus<ITaskParamService> implements
		ITaskParamService {
	public TaskParamService() {
		// Assigns the inherited dao field, so each new instance gets its own DAO.
		dao = new TaskParamDao(DbPoolFactory.getInstance().getPool(),
				new TaskParamSqlBuilder());
	}
}
