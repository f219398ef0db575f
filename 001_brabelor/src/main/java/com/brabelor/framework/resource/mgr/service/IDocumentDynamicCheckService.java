/*
 * Exposes document checks as linked operations. A single check takes a document type, a service id
 * and resource records, and a batch check takes DocCheckData items. A lookup takes several
 * function codes with one date range. The batch and lookup results come back as a nested HashMap
 * and as a HashMap of BusinessData lists.
 */
package com.brabelor.framework.resource.mgr.service;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.resource.mgr.pojo.BusinessData;
import com.brabelor.framework.resource.mgr.pojo.DocCheckData;
import com.brabelor.framework.resource.mgr.pojo.ResourceMgr;
import com.brabelor.framework.resource.mgr.vo.DynamicCheckVo;
import com.brabelor.framework.resource.mgr.vo.GetAllDataByFunCodeDataTimeVo;

import java.util.HashMap;
import java.util.List;

@RestfulSupported
public interface IDocumentDynamicCheckService {
	/**
	 * The argument names docTypeName, serviceId and mgrList match the fields of DynamicCheckVo.
	 * Renaming one side without the other breaks that pairing.
	 */
	@LinkControllerMethod(value = "dynamicCheck", arguTypes = DynamicCheckVo.class)
	String dynamicCheck(@LinkControllerMethodArgu("docTypeName")String docTypeName, @LinkControllerMethodArgu("serviceId")String serviceId, @LinkControllerMethodArgu("mgrList")List<ResourceMgr> mgrList);
	HashMap<String, HashMap<String, String>> dynamicChecks(List<DocCheckData> docCheckDatas);
	/**
	 * funCodes is a list while the dates are single strings, so one begin and end range applies to
	 * every code passed.
	 */
	@LinkControllerMethod(value = "getAllDataByFunCodeAndDataTime", arguTypes = GetAllDataByFunCodeDataTimeVo.class)
	HashMap<String, List<BusinessData>> getAllDataByFunCodeAndDataTime(@LinkControllerMethodArgu("funCodes") List<String> funCodes, @LinkControllerMethodArgu("businessBeginDate") String businessBeginDate, @LinkControllerMethodArgu("businessEndDate") String businessEndDate);
}
