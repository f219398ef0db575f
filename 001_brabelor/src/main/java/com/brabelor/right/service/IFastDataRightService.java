/*
 * Declares the data-right service that registers DataRightMeta descriptions and answers data-right
 * queries by class code, data type, dimension, codes, custom parameters, or user and post.
 * GenericPojo ties it to DataRight. Many methods share the controller names query, queryByType and
 * queryByDimension; the arguTypes in each annotation pick the overload, and
 * LinkControllerMethodArgu names map the value object's fields onto parameters.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.right.pojo.DataDimension;
import com.brabelor.right.pojo.DataRight;
import com.brabelor.right.pojo.DataRightMeta;
import com.brabelor.right.vo.DataSourceCusArrVo;
import com.brabelor.right.vo.DataSourceCusVo;
import com.brabelor.right.vo.DataSourceDimCusVo;
import com.brabelor.right.vo.DataSourceDimVo;
import com.brabelor.right.vo.DataSourceTypeDimVo;
import com.brabelor.right.vo.DataSourceVo;

import java.util.HashMap;
import java.util.List;

@GenericPojo(pojo = DataRight.class)
@RestfulSupported
public interface IFastDataRightService extends IServiceBus {

	/**
	 * Not linked to a controller method, so registration is reached only by calling the interface
	 * directly.
	 */
	public String register(List<DataRightMeta> metas);

	/**
	 * The one-String forms of query and queryByType take the class code as the whole argument,
	 * with no LinkControllerMethodArgu name.
	 */
	@LinkControllerMethod(value = "query", arguTypes = String.class)
	List<DataRight> query(String classCode);
	
	@LinkControllerMethod(value = "queryByType", arguTypes = String.class)
	List<BasePojo> queryByType(String classCode);

	/**
	 * Returns BasePojo rather than DataRight, like the dataType-and-array overload below and
	 * unlike the dataType-and-customParam one.
	 */
	@LinkControllerMethod(value = "query", arguTypes = DataSourceVo.class)
	List<BasePojo> query(@LinkControllerMethodArgu("type") String type, @LinkControllerMethodArgu("codes") String[] codes);
	
	
	/**
	 * Same controller name as the one-String queryByType; two String arguTypes make the dimension
	 * code select this overload.
	 */
	@LinkControllerMethod(value = "queryByType", arguTypes = { String.class, String.class })
	List<DataRight> queryByType(String classCode, String dimensionCode);
	
	/**
	 * The DataSourceCusVo-free form; the overload below adds customParam and is chosen by
	 * DataSourceDimCusVo instead.
	 */
	@LinkControllerMethod(value = "queryByDimension", arguTypes = DataSourceDimVo.class)
	List<DataRight> queryByDimension(@LinkControllerMethodArgu("type") String type, @LinkControllerMethodArgu("dimensionType") String dimensionType, @LinkControllerMethodArgu("codes") String[] codes);
	
	@LinkControllerMethod(value = "query", arguTypes = DataSourceCusArrVo.class)
	List<BasePojo> query(@LinkControllerMethodArgu("dataType") String dataType, @LinkControllerMethodArgu("array") String[] array, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	@LinkControllerMethod(value = "query", arguTypes = DataSourceCusVo.class)
	List<DataRight> query(@LinkControllerMethodArgu("dataType") String dataType, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	/**
	 * queryConditions and queryDimension take a data type but carry no LinkControllerMethod.
	 */
	public HashMap<String, String> queryConditions(String dataType);
	
	@LinkControllerMethod(value = "queryByDimension", arguTypes = DataSourceDimCusVo.class)
	List<DataRight> queryByDimension(@LinkControllerMethodArgu("type") String type, @LinkControllerMethodArgu("dimensionType") String dimensionType, @LinkControllerMethodArgu("codes") String[] codes, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	/**
	 * The no-argument query shares its name with four overloads and is chosen when no argument
	 * type is given.
	 */
	@LinkControllerMethod("query")
	List<DataRight> query();
	
	public List<DataDimension> queryDimension(String dataType);
	
	@LinkControllerMethod(value = "queryByType", arguTypes = DataSourceTypeDimVo.class)
	List<DataRight> queryByType( @LinkControllerMethodArgu("dataType") String dataType,@LinkControllerMethodArgu("dimensionCode")  String dimensionCode, @LinkControllerMethodArgu("customParam") HashMap<String, String> customParam);
	
	/**
	 * 根据用户编码和岗位编码 获取数据权限列表
	 * @param userCode
	 * @param postCode
	 * @param appCode
	 * @param dataType
	 * @return
	 */
	public List<DataRight> getDataByUserCodeAndPostCode(String userCode, String postCode, String appCode, String dataType);

}
