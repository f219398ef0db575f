/*
 * Carries virtualPath and file for the two-argument uploadWithNewPath and uploadWithOwnerPath
 * links. UploadFileMgrVo inherits both fields, so renaming them affects both classes.
 */
package com.brabelor.framework.resource.mgr.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

@ControllerMixArgu
public class UploadFileVo {

	private String virtualPath;
	private FileTrans file;
	
	public String getVirtualPath() {
		return virtualPath;
	}
	public void setVirtualPath(String virtualPath) {
		this.virtualPath = virtualPath;
	}
	public FileTrans getFile() {
		return file;
	}
	public void setFile(FileTrans file) {
		this.file = file;
	}
	
}
