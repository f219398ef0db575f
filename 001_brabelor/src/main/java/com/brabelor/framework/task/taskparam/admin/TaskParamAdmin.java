/*
 * Administers task parameters by passing add, delete, edit and select to a TaskParamDao built over
 * a database pool and a TaskParamSqlBuilder. Only add changes the object first, assigning it a
 * freshly generated ID before the insert.
 */
package com.brabelor.framework.task.taskparam.admin;

import com.brabelor.framework.api.task.pojo.task.ParameterMeta;
import com.brabelor.framework.api.task.pojo.task.TaskParam;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskparam.dao.TaskParamDao;
import com.brabelor.framework.task.taskparam.dao.TaskParamSqlBuilder;
import com.brabelor.framework.util.IDGenerator;

import java.util.ArrayList;
import java.util.List;

public class TaskParamAdmin
{
	private TaskParamDao dao = null;

	public TaskParamAdmin()
	{
		// Each instance creates its own DAO, using the pool obtained from
		// DbPoolFactory.getInstance().
		dao = new TaskParamDao(DbPoolFactory.getInstance().getPool(), new TaskParamSqlBuilder());
	}

	/**
	 * 添加一个新的任务参数
	 * 
	 * @param taskParam
	 * @throws Exception
	 */
	public void add(TaskParam taskParam) throws Exception
	{
		// The generated ID replaces any ID the caller set, so the caller's object carries the
		// stored ID once this returns.
		String id = IDGenerator.generatorID();
		taskParam.setId(id);
		dao.insert(taskParam);

	}

	/**
	 * 删除任务参数
	 * 
	 * @param taskParam
	 * @throws Exception
	 */
	public void delete(TaskParam taskParam) throws Exception
	{
		dao.delete(taskParam);
	}

	/**
	 * 修改任务参数
	 * 
	 * @param tp
	 * @throws Exception
	 */
	public void edit(TaskParam tp) throws Exception
	{
		dao.update(tp);
	}

	/**
	 * 查找任务参数
	 * 
	 * @param tp
	 * @return
	 * @throws Exception
	 */
	public List<TaskParam> select(TaskParam tp) throws Exception
	{
		return dao.select(tp);
	}

	public List<TaskParam> selectOther(TaskParam taskParam) throws Exception
	{
		ParameterMeta pm = new ParameterMeta();
		pm.setKey(taskParam.getKey());
		return getValue(pm);
	}

	private List<TaskParam> getValue(ParameterMeta meta) throws Exception
	{
		return new ArrayList<TaskParam>();
	}

}
