package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

/**
 *
 * 公共的参数信息管理
 */
@RestfulSupported
public interface IFastCommonInfoService {

	/**
	 * 通过key获取对应的字典值
	 *
	 * @param paramHelp
	 * @return
	 */
	public List<String> getDictDataByKey(String paramHelp) throws ServiceException;
}
