/*
 * Contract for a data-right source: it answers queries for data rights, narrowed by codes, by
 * dimension type or by a custom parameter map, and lists the dimensions it offers.
 * DataRightProvider implements it. Three methods share the controller name query and two share
 * queryByDimension; the arguTypes value object in each annotation tells the overloads apart.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightCodesParamVo;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightDimensionVo;
import com.brabelor.framework.api.restful.base.vo.RestFulDataRightTypeCodesParamVo;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;

import java.util.HashMap;
import java.util.List;

public interface IDataRightProvider {
	
	@LinkControllerMethod("query")
	List<DataRight> query();
	
	@LinkControllerMethod(value = "query", arguTypes = RestFulDataRightCodesParamVo.class)
	List<DataRight> query(@LinkControllerMethodArgu("codes") String[] codes,@LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	@LinkControllerMethod(value = "queryByDimension", arguTypes = RestFulDataRightDimensionVo.class)
	public List<DataRight> queryByDimension(@LinkControllerMethodArgu("dimensionType") String dimensionType, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	/**
	 * queryDataDimensions and queryConditions carry no LinkControllerMethod, so they are not
	 * linked to any controller method name.
	 */
	public List<DataDimension> queryDataDimensions();
	
	@LinkControllerMethod(value = "queryByDimension", arguTypes = RestFulDataRightTypeCodesParamVo.class)
	public List<DataRight> queryByDimension(@LinkControllerMethodArgu("dimensionType") String dimensionType, @LinkControllerMethodArgu("codes") String[] codes, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	public HashMap<String, String> queryConditions();
	
	@LinkControllerMethod(value = "query", arguTypes = HashMap.class)
	List<DataRight> query(HashMap<String, String> customParam);
}
