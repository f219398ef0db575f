package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.List;

/**
 * dataservice的最基础能力<br/>
 * 1、此dataservice应该具有将其pojo在客户端的主键全名称返回的能力（但一般来说，此能力，单独出来，由专有的dataservice来实现）<br/>
 */
public interface IDataService extends IService
{

	/**
	 * dataservice的基础能力，获取数据列表能力，默认的标明为getDataList<br/>
	 * 其返回值，为最原始的pojo
	 */
	public <K extends BasePojo> List<K> getDataList() throws ServiceException;

	/**
	 * dataservice的基础能力，获取数据列表能力，默认的标明为getDataList<br/>
	 * 其返回值为querres，便于直接丢到print中进行打印
	 */
	QueryRes getDataListRes() throws ServiceException;

	/**
	 * 获取dataservice的单条数据
	 * 
	 * @param code
	 *            主键
	 * @return 返回数据集中的数据，若有同名主键的数据，仅返回一条，具体返回第几条没有规律
	 */
	public <K extends BasePojo> K getDataByCode(String code)
			throws ServiceException;
}
