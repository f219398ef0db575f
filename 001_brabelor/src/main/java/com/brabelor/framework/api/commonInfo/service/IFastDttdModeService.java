package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.pojo.FastDttdMode;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

/**
 * TDTeeModeData业务接口
 *
 */
@RestfulSupported
public interface IFastDttdModeService {

	/**
	 * 通过图形函数代码获取图形属性信息列表
	 * 
	 * @param dttd_func_code
	 * @return
	 * @throws ServiceException
	 */
	public List<FastDttdMode> getDataListByFun(String dttd_func_code)throws ServiceException;

}
