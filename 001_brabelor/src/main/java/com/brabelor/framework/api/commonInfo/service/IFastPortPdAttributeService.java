/*
 * Returns the portfolio codes that match one type code, and declares no checked exceptions.
 */
package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;

@RestfulSupported
public interface IFastPortPdAttributeService {

	
	/**
	 * 
	 * @功能：根据类型查询组合代码
	 * @param infTypeCode 类型代码
	 * @return 组合代码列表
	 */
	public List<String> queryPortCodesByType(String infTypeCode);
	

}
