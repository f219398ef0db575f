/*
 * Holder for a type string and a list of FileTrans files; both start null, and the setter keeps
 * the caller's own list, not a copy.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;

@ControllerMixArgu
public class BaseDeployInstallVo {
	private String type;
	private List<FileTrans> files;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FileTrans> getFiles() {
		return files;
	}

	public void setFiles(List<FileTrans> files) {
		this.files = files;
	}
}
