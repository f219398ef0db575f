package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.pojo.FastMkt;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

/**
 * TDMkt 业务接口
 * @功能： 查询系统库中全部市场代码接口
 *
 */
@RestfulSupported
public interface IFastMktDataService {

	/**
	 * 查询全部市场信息pojo
	 * @return 市场代码list
	 * @throws ServiceException
	 */
	public List<FastMkt> getDataList() throws ServiceException;
}
