/*
 * Gives access to organisation data through three REST-exposed lookups: the full FastOrg list, one
 * manager for an organisation code, and a list of code maps.
 */
package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.pojo.FastOrg;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;
import java.util.Map;

/**
 * @功能： 查询全部组织信息接口
 *
 */
@RestfulSupported
public interface IFastOrgService {

	/**
	 * 查询全部组织信息pojo
	 * @return 
	 * @throws ServiceException
	 */
	public List<FastOrg> getDataList() throws ServiceException;
	
	/**
	 * Unlike getDataList, this declares the broad Exception type, so callers must handle more than
	 * ServiceException.
	 */
	public String getOneManagerFrom(String orgCode) throws Exception;
	
	/**
	 * Each map in the returned list carries string keys and string values.
	 */
	public List<Map<String, String>> getCacodes() throws Exception;
}
