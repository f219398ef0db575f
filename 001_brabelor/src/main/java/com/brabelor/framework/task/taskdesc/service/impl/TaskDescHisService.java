/*
 * Builds a task-history DAO on the shared database pool when constructed and passes manual inserts
 * of history records to it, wrapping data-access failures as service exceptions.
 */
package com.brabelor.framework.task.taskdesc.service.impl;

import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;
import com.brabelor.framework.api.task.service.ITaskDescHisService;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskdesc.dao.TaskDescHisDao;
import com.brabelor.framework.task.taskdesc.dao.TaskDescHisSqlBuilder;

/**
 * 任务历史：每次执行时记下当时的任务定义（SchedulerJob.run）
 */
public class TaskDescHisService extends ServiceBus<ITaskDescHisService> implements ITaskDescHisService {

	public TaskDescHisService() {
		// The inherited dao field is set to a TaskDescHisDao here, and the cast in insertByManual
		// depends on that.
		dao = new TaskDescHisDao(DbPoolFactory.getInstance().getPool(), new TaskDescHisSqlBuilder());
	}

	@Override
	public void insertByManual(TaskMetaHis tt) {
		try {
			((TaskDescHisDao) dao).insertByManual(tt);
		} catch (DataAccessException ex) {
			throw new ServiceException(ex);
		}
	}
}
