/*
 * Enum holding the task item table's database name, exposed through toString instead of the
 * constant's name.
 */
package com.brabelor.framework.task.taskitem.dao;

/**
 * 任务项表名
 * 
 */
public enum TaskItemTable
{
	
	TaskItem("T_T_ITEM")
	;
	private String value;
	
	TaskItemTable(String tableName)
	{
		this.value = tableName;
	}
	
	@Override
	public String toString()
	{
		return value.toString();
	}

}
