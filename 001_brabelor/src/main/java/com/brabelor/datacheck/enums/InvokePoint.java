package com.brabelor.datacheck.enums;

/**
 * 校验触发时间点
 */
public enum InvokePoint {

	/**
	 * The constant names are lowercase, so valueOf matches only "before" or "after" exactly.
	 */
	before,		//在数据操作前触发校验
	after,		//在数据操作后触发校验
}
