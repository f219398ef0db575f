/*
 * Bundles the three arguments of the linked dynamicCheck operation into one bean. Its field names
 * docTypeName, serviceId and mgrList equal the @LinkControllerMethodArgu names and must stay in
 * step with them.
 */
package com.brabelor.framework.resource.mgr.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.resource.mgr.pojo.ResourceMgr;

import java.util.List;

@ControllerMixArgu
public class DynamicCheckVo {
	private String docTypeName;
	private String serviceId;
	private List<ResourceMgr> mgrList;
	public String getDocTypeName() {
		return docTypeName;
	}
	public void setDocTypeName(String docTypeName) {
		this.docTypeName = docTypeName;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public List<ResourceMgr> getMgrList() {
		return mgrList;
	}
	public void setMgrList(List<ResourceMgr> mgrList) {
		this.mgrList = mgrList;
	}
}
