package com.brabelor.framework.task.remidr.admin;

import com.brabelor.framework.api.task.pojo.task.Reminder;

import java.util.List;

/**
 * 任务提醒维护，包括新增、编辑、查询、删除操作
 *  
 */
public class RemIdrAdmin {

	/**
	 * 向数据库中新增任务提醒信息
	 * 
	 * @param t
	 * @throws Exception
	 */
	 public void add(Reminder t) throws Exception {
		 
	 }

	/**
	 * 删除数据库中的任务提醒信息
	 * 
	 * @param t
	 * @throws Exception
	 */
	 public void delete(Reminder t) throws Exception {
		  
	 }

	/**
	 * 编辑数据库中的任务提醒信息
	 * 
	 * @param t
	 * @throws Exception
	 */
	 public void edit(Reminder t) throws Exception {
		 
	 }

	/**
	 * 查询任务提醒信息
	 * 
	 * @param t
	 * @throws Exception
	 * @return
	 */
	 public List<Reminder> select(Reminder t) throws Exception {
	     // Always returns null, never an empty list, so callers must check for null before
	     // iterating.
	     return null;
	 }
	 
	 public List<Reminder> selectOther(Reminder t) throws Exception {
	     return null;
	}
}
