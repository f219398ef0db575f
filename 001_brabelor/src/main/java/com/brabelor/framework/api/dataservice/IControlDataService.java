package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;

/**
 * 可客户端管控的dataservice
 */
public interface IControlDataService extends IDataService
{
	/**
	 * 根据code获取单条pojo
	 * 
	 * @param code
	 *            主键
	 */
	public <K extends BasePojo> K getPojoByCode(String code)
			throws ServiceException;

	/**
	 * 根据类型获取数据列表
	 * 
	 * @param types
	 *            主键类型，其实就是co中的约定主键的类型
	 */
	public <K extends BasePojo> List<K> getDataListByTypes(String[] types)
			throws ServiceException;

	/**
	 * 根据客户端的参数，获得相应的queryres返回。此queryres可能与getDataListByTypes获得的是一致的，但因为客户端的条件参数，改变了其获取顺序等。<br/>
	 * 因此，一定要设置，不能出现nullpoint异常。
	 */
	public QueryRes getQueryResByTypes(String[] types) throws ServiceException;
	
	/**
	 * 根据主键，找到具有指定主键的数据，以list形式返回
	 * 
	 * @param keys
	 *            主键
	 */
	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys)
			throws ServiceException;
	
	/**
	 * 根据主键，找到具有指定主键的数据，以queryres形式返回
	 * 
	 * @param keys
	 *            主键
	 */
	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException;
}
