/*
 * Declares a document check over resource records for a document type, plus two BusinessData
 * lookups by function code: one over a begin and end date, one over a single dataIds string.
 */
package com.brabelor.framework.resource.mgr.service;

import com.brabelor.framework.resource.mgr.pojo.BusinessData;
import com.brabelor.framework.resource.mgr.pojo.ResourceMgr;

import java.util.List;

public interface IDocumentDynamicCheckBaseService {
	public String dynamicCheck(String docTypeName, List<ResourceMgr> mgrList);
	public List<BusinessData> getAllDataByFunCodeAndDataTime(String businessBeginDate, String businessEndDate, String funCode);
	public List<BusinessData> getAllDataByFunCodeAndDataIds(String dataIds, String funCode);
}
