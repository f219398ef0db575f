/*
 * Declares the parameter-configuration service operations: loading parameters for a function code
 * from one string request, reading one parameter's value by name, listing every configured
 * parameter, and deleting by a list of pojos with a String result.
 */
package com.brabelor.framework.customconfig.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.customconfig.pojo.CustomParamConfigPojo;

import java.util.List;

@RestfulSupported
public interface ICustomParamConfigService extends IServiceBus {

	QueryRes loadConfigedParamsByFunCode(String stringRequest);

	String querySpecParamValueByName(String name);

	List<CustomParamConfigPojo> queryAllConfigedParams();

	String doDeleteByIds(List<BasePojo> objects);
}
