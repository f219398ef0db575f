package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * 根据业务代码、组合、项目代码和日期查询日志信息的参数
 */
@ControllerMixArgu
public class QueryLogByPortItemCodeDateVo {
	private String funCode;//业务代码
	private String port;//组合代码
	private String itemCode;//项目代码
	private String date;//日期

	/**
	 * @return 返回 funCode
	 */
	public String getFunCode() {
		return funCode;
	}
	/**
	 * @param funCode 要设置的 funCode
	 */
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	/**
	 * @return 返回 port
	 */
	public String getPort() {
		return port;
	}
	/**
	 * @param port 要设置的 port
	 */
	public void setPort(String port) {
		this.port = port;
	}
	/**
	 * @return 返回 itemCode
	 */
	public String getItemCode() {
		return itemCode;
	}
	/**
	 * @param itemCode 要设置的 itemCode
	 */
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	/**
	 * @return 返回 date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date 要设置的 date
	 */
	public void setDate(String date) {
		this.date = date;
	}
}
