/*
 * Declares the port service contract: query methods take a HashMap of request parameters and
 * return either a QueryRes or a list of Port, while batch operations take a list of Port and
 * return a String. Any implementation must also meet the four contracts this interface extends.
 */
package com.brabelor.right.service;

import com.brabelor.framework.api.common.co.Port;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IPortService extends IServiceBus,IDataRightProvider,IKeyConvertDataService,IControlDataService {

	/**
	 * These queries take an open HashMap<String, Object> request map, so the interface fixes no
	 * parameter keys; the caller and implementation must agree on them.
	 */
	QueryRes getPlanRelaPortAdd(HashMap<String, Object> tmpReqMap);

	QueryRes getPlanRelaPortBrow(HashMap<String, Object> tmpReqMap);

	List<Port> getParamSetPortList(HashMap<String, Object> tmpReqMap);

	QueryRes getDspPort(HashMap<String, Object> tmpReqMap);

	/**
	 * This is the only method that declares the broad checked Exception, so callers must handle
	 * any checked exception, not just ServiceException.
	 */
	List<Port> getRightManagePortListExpertAdd(HashMap<String, Object> tmpReqMap) throws Exception;

	QueryRes queryDataByBrow(HashMap<String, Object> tmpReqMap);

	QueryRes getTreeViewData(HashMap<String, Object> params);

	QueryRes getUnitPortData(HashMap<String, Object> params);

	QueryRes getAssetTreeView(HashMap<String, Object> params);

	

	/**
	 * 查询
	 * @param params
	 * @return
	 */
	QueryRes getPortAssTreeList(HashMap<String, Object> params) throws ServiceException;


	/**
	 * 获取有权限组合列表
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	QueryRes getPortAssTreeListAddForm(HashMap<String, Object> params) throws ServiceException;

	/**
	 * 确认
	 * @param portList
	 * @return
	 * @throws ServiceException
	 */
	String operDQQR(List<Port> portList) throws ServiceException;

	/**
	 * 作废
	 * @param portList
	 * @return
	 * @throws ServiceException
	 */
	String operDQQX(List<Port> portList) throws ServiceException;

	/**
	 * 清算确认
	 * @param portList
	 * @return
	 * @throws ServiceException
	 */
	String operQSQR(List<Port> portList) throws ServiceException;

	/**
	 * 清算取消
	 * @param portList
	 * @return
	 * @throws ServiceException
	 */
	String operQSQX(List<Port> portList) throws ServiceException;

	/**
	 * Unlike the map-based queries, this takes two plain codes and may throw ServiceException.
	 */
	List<Port> getTheSameAssCodeList(String portCode, String assCode) throws ServiceException;
	
	/**
	 * Returns a String-to-String map for the given port array and declares no checked exception.
	 */
	public Map<String, String> getPortDatClsMap(String[] portArray);
}
