/*
 * Declares the custom data service that DataRightProvider calls to read rows and dimensions for a
 * data type, along with calls that add, update or delete rows. Annotated methods are linked to
 * controller methods by name, and each parameter is bound under the key given in its
 * LinkControllerMethodArgu.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.pojo.CustomData;
import com.brabelor.right.vo.UpdateCustomDatasVo;

import java.util.List;

;

@RestfulSupported
public interface ICustomDataService extends IServiceBus {

	/**
	 * Both getCustomDataList overloads share one controller method name, and their arguTypes (two
	 * Strings here, one String below) tell them apart.
	 */
	@LinkControllerMethod(value = "getCustomDataList", arguTypes = { String.class, String.class })
	List<CustomData> getCustomDataList(@LinkControllerMethodArgu("c_DATA_TYPE") String c_DATA_TYPE, @LinkControllerMethodArgu("dimension") String dimension);
	
	@LinkControllerMethod(value = "updateCustomDatas", arguTypes = { UpdateCustomDatasVo.class })
	String updateCustomDatas(@LinkControllerMethodArgu("customDataList") List<CustomData> customDataList, @LinkControllerMethodArgu("c_DATA_TYPE") String c_DATA_TYPE);
	
	@LinkControllerMethod(value = "getCustomDataList", arguTypes = { String.class })
	List<CustomData> getCustomDataList(@LinkControllerMethodArgu("c_DATA_TYPE") String c_DATA_TYPE);
	
	public List<CustomData> getCustomDimensions(String dataType);
	
	
	public String addCustomDatas(List<CustomData> customDatas);
	
	
	public String deleteByType(String dataType);
	
}
