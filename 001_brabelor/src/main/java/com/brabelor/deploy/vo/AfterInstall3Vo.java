/*
 * Holder for a list of FileTrans files, a list of bundle codes and a cover flag string, all null
 * until set.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;

public class AfterInstall3Vo {
	/**
	 * These fields have no access modifier, so classes in this package can also reach them
	 * directly and skip the accessors.
	 */
	List<FileTrans> files;
	List<String> bundleCodes;
	String coverFlag;

	public List<FileTrans> getFiles() {
		return files;
	}

	public void setFiles(List<FileTrans> files) {
		this.files = files;
	}

	public List<String> getBundleCodes() {
		return bundleCodes;
	}

	public void setBundleCodes(List<String> bundleCodes) {
		this.bundleCodes = bundleCodes;
	}

	public String getCoverFlag() {
		return coverFlag;
	}

	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}
}
