/*
 * Plain data holder for the outcome of one monitor check item: what was checked, whether it
 * failed, how long it took, where it came from and the error details, plus a free-form detail map.
 * Several fields can be set but cannot be read back through this class.
 */
package com.brabelor.framework.init.monitor.pojo;

import java.util.Map;

/**
 * 监控信息：一个检查项的结果，由MonitorInfoBuilder生成
 */
public class MonitorInfo {
	/**
	 * 监控类型代码，即MonitorType.getCode()
	 */
	private String type;
	/**
	 * 监控类型名称，即MonitorType.getName()
	 */
	private String typeName;
	/**
	 * 检查项名称
	 */
	private String itemName;
	/**
	 * 是否出错
	 */
	private boolean error;
	/**
	 * 检查项耗时(毫秒)
	 */
	private long costTime;
	/**
	 * appCode and bundleName are only set; this class never reads them.
	 */
	private String appCode;
	private String bundleName;
	/**
	 * 错误标题，取异常信息；没有异常时为null
	 */
	private String errorTitle;
	/**
	 * 错误详细信息，有异常时为完整堆栈
	 */
	private String errorDesc;
	/**
	 * 详细信息
	 */
	private Map<String, String> desc;

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isError() {
		return error;
	}

	/**
	 * The error flag is independent of errorTitle and errorDesc; nothing here keeps them
	 * consistent.
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public String getErrorTitle() {
		return errorTitle;
	}

	public void setErrorTitle(String errorTitle) {
		this.errorTitle = errorTitle;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up in this object.
	 */
	public Map<String, String> getDesc() {
		return desc;
	}

	/**
	 * Stores the given map by reference, without copying it.
	 */
	public void setDesc(Map<String, String> desc) {
		this.desc = desc;
	}
}
