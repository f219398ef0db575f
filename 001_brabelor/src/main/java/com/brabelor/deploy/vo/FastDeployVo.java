/*
 * One bean serves several restful methods. Its seven fields are independent and have no defaults,
 * so each endpoint reads only its own subset and every field a caller leaves out stays null.
 * Nothing in the bean ties a field to a method or checks which ones are filled.
 */
package com.brabelor.deploy.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;

/**
 * IFastDeploy 各 restful 方法共用的合并参数，每个方法只填它带的字段：
 * install/webInstall(fileList, coverFlag)，afterInstall(fileList, bundleCodes)，
 * afterUnInstall(codes, delFlag)，addPluginInfo2Context/removePluginInfoFromContext(bundleCodeList, type)。
 */
@ControllerMixArgu
public class FastDeployVo {
	private List<FileTrans> fileList;
	private String coverFlag;
	/**
	 * bundleCodes and bundleCodeList are separate fields read by different methods. Filling one
	 * does not fill the other, so a caller must use the field that belongs to the method being
	 * called.
	 */
	private List<String> bundleCodes;
	private List<String> codes;
	/**
	 * delFlag, like coverFlag, is a plain string, not a boolean.
	 */
	private String delFlag;
	private List<String> bundleCodeList;
	private String type;

	public List<FileTrans> getFileList() {
		return fileList;
	}

	public void setFileList(List<FileTrans> fileList) {
		this.fileList = fileList;
	}

	public String getCoverFlag() {
		return coverFlag;
	}

	public void setCoverFlag(String coverFlag) {
		this.coverFlag = coverFlag;
	}

	public List<String> getBundleCodes() {
		return bundleCodes;
	}

	public void setBundleCodes(List<String> bundleCodes) {
		this.bundleCodes = bundleCodes;
	}

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public List<String> getBundleCodeList() {
		return bundleCodeList;
	}

	public void setBundleCodeList(List<String> bundleCodeList) {
		this.bundleCodeList = bundleCodeList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
