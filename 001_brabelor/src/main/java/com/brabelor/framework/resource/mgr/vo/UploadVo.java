/*
 * Carries mgr, virtualCode and file for the linked upload operation, with field names matching its
 * argument names. Unlike UploadFileMgrVo it does not extend UploadFileVo; it holds a virtual code
 * in place of a virtual path.
 */
package com.brabelor.framework.resource.mgr.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.framework.resource.mgr.pojo.ResourceMgr;

@ControllerMixArgu
public class UploadVo {

	private ResourceMgr mgr;
	private String virtualCode;
	private FileTrans file;
	public ResourceMgr getMgr() {
		return mgr;
	}
	public void setMgr(ResourceMgr mgr) {
		this.mgr = mgr;
	}
	public String getVirtualCode() {
		return virtualCode;
	}
	public void setVirtualCode(String virtualCode) {
		this.virtualCode = virtualCode;
	}
	public FileTrans getFile() {
		return file;
	}
	public void setFile(FileTrans file) {
		this.file = file;
	}
	
}
