/*
 * Manages task items through a DAO built over the shared database pool; add assigns a generated id
 * before inserting, and select hands the given item to the DAO's select.
 */
package com.brabelor.framework.task.taskitem.admin;

import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.taskitem.dao.TaskItemDao;
import com.brabelor.framework.task.taskitem.dao.TaskItemSqlBuilder;
import com.brabelor.framework.util.IDGenerator;

import java.util.List;

public class TaskItemAdmin{
	private TaskItemDao dao = null;
	public TaskItemAdmin() {
		// Each admin instance gets its own DAO.
		dao = new TaskItemDao(DbPoolFactory.getInstance().getPool(), new TaskItemSqlBuilder());
	}
	public void add(TaskItem taskItem) throws Exception{
		String id = IDGenerator.generatorID();
		// Overwrites any existing id on the caller's object, so the caller can read the new id
		// after add returns.
		taskItem.setId(id);
		dao.insert(taskItem);
	}
	public void delete(TaskItem taskItem) throws Exception{
		
	}
	public void edit(TaskItem taskItem) throws Exception{
		
	}
	public List<TaskItem> select(TaskItem taskItem) throws Exception{
		return dao.select(taskItem);
	}
	public List<TaskItem> selectOther(TaskItem taskItem) throws Exception{
		return null;
	}
}
