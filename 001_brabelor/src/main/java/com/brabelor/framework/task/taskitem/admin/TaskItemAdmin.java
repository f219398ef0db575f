package com.brabelor.framework.task.taskitem.admin;

import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;
import com.brabelor.framework.util.IDGenerator;

import java.util.List;

/**
 * Wraps TaskItemDao over the shared pool.
 */
public class TaskItemAdmin{
	private TaskItemDao dao = null;
	public TaskItemAdmin() {
		dao = new TaskItemDao(DbPoolFactory.getInstance().getPool(), new TaskItemSqlBuilder());
	}
	/**
	 * Sets a newly generated id on the caller's object before the insert.
	 */
	public void add(TaskItem param) throws Exception{
		String id = IDGenerator.generatorID();
		param.setId(id);
		dao.insert(param);
	}
	public void delete(TaskItem param) throws Exception{
		
	}
	public void edit(TaskItem param) throws Exception{
		
	}
	public List<TaskItem> select(TaskItem param) throws Exception{
		return dao.select(param);
	}
	public List<TaskItem> selectOther(TaskItem param) throws Exception{
		return null;
	}
}
