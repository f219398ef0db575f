package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.DataAccessException;

import java.sql.Connection;
import java.util.List;

/**
 * 系统中POJO在DB中的持久化操作,提供通用在DB中操作POJO的接口
 */
public interface IPojoDao {
	
	/**
	 * 根据主键查询
	 * @param pojo 传入的实体对象
	 * @return 与传入的实体对象的主键相同的实体对象
	 */
	public <T extends BasePojo> T selectById(T pojo) throws DataAccessException ;
	/**
	 * 更新
	 * @param pojo 待更新的对象
	 */
	public <T extends BasePojo> void updateById(T pojo) throws DataAccessException;
	/**
	 * 批量更新
	 * @param pojos 待批量更新的对象集合
	 */
	public <T extends BasePojo> void updateById(List<T> pojos) throws DataAccessException;
	/**
	 * 删除
	 * @param pojo 待删除的对象
	 */
	public <T extends BasePojo> void deleteById(T pojo) throws DataAccessException;
	/**
	 * 批量删除
	 * @param pojos 待批量删除的对象集合
	 */
	public <T extends BasePojo> void deleteById(List<T> pojos) throws DataAccessException;
	
	/**
	 * 更新同事务处理
	 * @param pojo 待更新的对象
	 */
	public <T extends BasePojo> void updateById(T pojo,Connection con) throws DataAccessException;
	/**
	 * 批量更新同事务处理
	 * @param pojos 待批量更新的对象集合
	 */
	public <T extends BasePojo> void updateByIds(List<T> pojos,Connection con) throws DataAccessException;
	/**
	 * 删除同事务处理
	 * @param pojo 待删除的对象
	 */
	public <T extends BasePojo> void deleteById(T pojo,Connection con) throws DataAccessException;
	/**
	 * 批量删除同事务处理
	 * @param pojos 待批量删除的对象集合
	 */
	public <T extends BasePojo> void deleteByIds(List<T> pojos,Connection con) throws DataAccessException;

}
