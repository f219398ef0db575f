package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

/**
 * 根据业务模块代码、操作日期、状态和组合查询执行状态的参数
 */
@ControllerMixArgu
public class QureyLogByDateStatusPortsVo {
	private String funCode;//业务模块代码
	private String date;//操作日期
	private String status;//状态
	private String ports;//组合代码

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
	/**
	 * @return 返回 status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status 要设置的 status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return 返回 ports
	 */
	public String getPorts() {
		return ports;
	}
	/**
	 * @param ports 要设置的 ports
	 */
	public void setPorts(String ports) {
		this.ports = ports;
	}
}
