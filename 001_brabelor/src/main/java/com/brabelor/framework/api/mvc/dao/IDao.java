package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.exception.DataAccessException;

import java.sql.Connection;
import java.util.List;

/**
 * dao接口
 */
public interface IDao {
	/**
	 * 向表中插入一条数据
	 * @param pojo 业务实体对象
	 */
	public <T extends BaseBean> String insert(T pojo) throws DataAccessException;

	/***
	 * 向表中插入一组数据
	 * @param list
	 * @param <T>
	 * @return
	 * @throws DataAccessException
	 */
	public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException;

	/***
	 * 批量插入(事务处理)
	 * @param list
	 * @param <T>
	 * @return
	 * @throws DataAccessException
	 */
	public <T extends BaseBean> List<String> insertBatch(List<T> list,Connection con) throws DataAccessException;
	/***
	 * 批量插入
	 * @param list
	 * @param <T>
	 * @return
	 * @throws DataAccessException
	 */
	public <T extends BaseBean> List<String> insertBatch(List<T> list) throws DataAccessException;

	/**
	 * 根据主键删除
	 * @param pojo 表中删除的实体对象
	 */
	public <T extends BaseBean> void delete(T pojo) throws Exception;

	/**
	 * 根据主键批量删除
	 * @param list 实体对象的list集合
	 * @throws DataAccessException
	 */
	public <T extends BaseBean> void delete(List<T> list)throws DataAccessException;

	/**
	 * 根据主键更新
	 * @param oldPojo 更新前对应的实体对象
	 * @param newPojo 更新后对应的实体对象
	 */
	public <T extends BaseBean> void update(T oldPojo, T newPojo) throws DataAccessException;

	/**
	 * 根据实体对象中的属性值作为查询条件
	 * @param pojo 实体对象
	 * @return 查询的结果集
	 */
	public <T extends BaseBean> List<T> select(T pojo) throws DataAccessException;
	
	
	
	
	/**
	 * 向表中插入一条数据(事务处理)
	 * @param pojo 需要插入的插入对象
	 */
	public <T extends BaseBean> String insert(T pojo,Connection con)throws DataAccessException;
	
	/**
	 * 向表中插入一组数据(事务处理)
	 * @param list 需要插入的插入对象列表
	 */
	public <T extends BaseBean> List<String> insert(List<T> list,Connection con) throws DataAccessException;
	


	/**
	 * 根据主键删除(事务处理)
	 * @param pojo 表中删除的实体对象
	 */
	public <T extends BaseBean> void delete(T pojo,Connection con) throws Exception;

	/**
	 * 根据主键批量删除(事务处理)
	 * @param list 表中删除的实体对象列表
	 */
	public <T extends BaseBean> void delete(List<T> list,Connection con)
			throws DataAccessException;

	/**
	 * 根据主键更新(事务处理)
	 * @param oldPojo 更新前对应的实体对象
	 * @param newPojo 更新后对应的实体对象
	 */
	public <T extends BaseBean> void update(T oldPojo,T newPojo, Connection con)throws DataAccessException;

}
