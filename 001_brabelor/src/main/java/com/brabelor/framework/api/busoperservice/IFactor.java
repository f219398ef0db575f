package com.brabelor.framework.api.busoperservice;

/**
 * 影响业务因素
 *
 */
public interface IFactor {
	/**
	 * 在因素执行前判断是否符合执行 符合执行将执行当前因素 不符合将执行下一个因素
	 * 
	 * @return boolean
	 */
	boolean before();
	/**
	 * 在因素执行后处理的工作
	 */
	void after();
}
