/*
 * Service front for trigger records that passes calls to a TriggerDao created with each instance.
 * add stamps a fresh IDGenerator id on the trigger before the single-row insert, while
 * insert(List) leaves id assignment to the DAO, which takes the ids from a database sequence.
 */
package com.brabelor.framework.task.trigger.admin;

import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.task.pojo.trigger.TriggerDesc;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.trigger.dao.TriggerDao;
import com.brabelor.framework.task.trigger.dao.TriggerSqlBuilder;
import com.brabelor.framework.util.IDGenerator;

import java.util.List;

public class TriggerAdmin
{
	/**
	 * Built on the pool from DbPoolFactory.getInstance() with a TriggerSqlBuilder, which
	 * TriggerDao.delete(String) needs because it casts its builder to that type.
	 */
	TriggerDao dao	= new TriggerDao(DbPoolFactory.getInstance().getPool(),new TriggerSqlBuilder());
	
	public void add(TriggerDesc trigger) throws BusinessException
	{
		String id	= IDGenerator.generatorID();
		trigger.setId(id);
		dao.insert(trigger);
	}
	
	public void delete(TriggerDesc trigger) throws BusinessException
	{
		dao.delete(trigger);
	}
	
	public void edit(TriggerDesc trigger) throws BusinessException{}
	
	public List<TriggerDesc> select(TriggerDesc trigger) throws BusinessException
	{
		return dao.select(trigger);
	}
	
	public List<TriggerDesc> select(String taskid) throws BusinessException
	{
		return dao.selectByID(taskid);
	}
	
	public List<TriggerDesc> selectOther(TriggerDesc trigger) throws BusinessException
	{
		return null;
	}

	public void delete(String taskid)
	{
		dao.delete(taskid);		
	}

	public void insert(List<TriggerDesc> triggers)
	{
		dao.insert(triggers);		
	}
}
