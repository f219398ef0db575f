/*
 * Mutable argument bean that groups the log files to pack and the zip file name for one download
 * call. It does no validation, both fields stay null until set, and the getter returns the stored
 * list itself rather than a copy.
 */
package com.brabelor.framework.api.distributed.logfile.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * ILogFileService.downProductLinesLog 的合并参数。字段名与 LinkControllerMethodArgu 名
 * logFileList、zipFileName 一致，按名反射赋值。
 */
@ControllerMixArgu
public class DownProductLinesLogVo {

	/**
	 * 要打包下载的日志文件
	 */
	private List<String> logFileList;

	/**
	 * zip包文件名
	 */
	private String zipFileName;

	public List<String> getLogFileList() {
		return logFileList;
	}

	public void setLogFileList(List<String> logFileList) {
		this.logFileList = logFileList;
	}

	public String getZipFileName() {
		return zipFileName;
	}

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}
}
