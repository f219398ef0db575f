/*
 * Forwards parameter meta items to a ParamMetaDao built over the shared pool from DbPoolFactory
 * with a ParamMetaSqlBuilder. add, delete and select each pass the given entity straight to that
 * DAO, and add first gives it a new ID from IDGenerator.
 */
package com.brabelor.framework.task.parameta.admin;

import com.brabelor.framework.api.task.pojo.task.ParameterMeta;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.task.parameta.dao.ParamMetaDao;
import com.brabelor.framework.task.parameta.dao.ParamMetaSqlBuilder;
import com.brabelor.framework.util.IDGenerator;

import java.util.List;

/**
 * 参数元项后台类
 * */
public class ParamMetaAdmin{
	
	private ParamMetaDao dao = null;
	
	 //初始化dao
    public ParamMetaAdmin() {
    	dao = new ParamMetaDao(
				DbPoolFactory.getInstance().getPool(),
				new ParamMetaSqlBuilder());
    }
    //增加元项方法
    public void add(ParameterMeta pojo)throws Exception{  
		//ID生成器
		String id = IDGenerator.generatorID();
		// The ID must be set before the insert, because the DAO binds getId() as the first insert
		// parameter.
		pojo.setId(id);
		dao.insert(pojo);
	}
    //删除元数据方法
	public void delete(ParameterMeta pojo)throws Exception{
		dao.delete(pojo);
	}
	
	//修改（未实现）
	public void edit(ParameterMeta pojo)throws Exception{
	}
	
	
	//查询元数据方法
	public List<ParameterMeta> select(ParameterMeta pojo) throws Exception{
		// Only the item ID of pojo is used as a filter.
		return dao.select(pojo);
	}
	
	//查询其他
	public List<ParameterMeta> selectOther(ParameterMeta pojo) throws Exception{
		return null;
	} 	
}
