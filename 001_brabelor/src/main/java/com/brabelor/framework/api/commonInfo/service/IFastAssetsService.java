/*
 * Looks up one FastAccType by a type code, and the RestfulSupported annotation marks the interface
 * for REST exposure.
 */
package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.pojo.FastAccType;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

@RestfulSupported
public interface IFastAssetsService {

	/**
	 * 根据类型代码查询对象
	 * @param typeCode
	 * @return
	 */
	public FastAccType getDataByCode(String typeCode) throws ServiceException;
}
