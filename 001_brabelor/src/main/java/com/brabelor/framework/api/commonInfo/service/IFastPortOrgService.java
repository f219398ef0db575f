package com.brabelor.framework.api.commonInfo.service;

import com.brabelor.framework.api.commonInfo.pojo.FastPortOrg;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;

/**
 * TDPortOrg业务接口
 * @功能： 查询所有组合的托管机构
 *
 */
@RestfulSupported
public interface IFastPortOrgService {

	 /**
     * 根据组合代码查询托管机构
     * 
     * @param portCodes 产品代码集合
	 * @return   组合托管机构数据
     */
	public List<FastPortOrg> queryTrusteeByPorts(List<String> portCodes);
	

}
