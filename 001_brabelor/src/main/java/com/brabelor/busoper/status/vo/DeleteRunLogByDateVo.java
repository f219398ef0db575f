package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.Date;

/**
 * 按功能代码和日期区间删除日志的参数
 */
@ControllerMixArgu
public class DeleteRunLogByDateVo {
	private String idfCode;//功能代码
	private Date dStart;//开始日期
	private Date dEnd;//结束日期

	/**
	 * @return 返回 idfCode
	 */
	public String getIdfCode() {
		return idfCode;
	}
	/**
	 * @param idfCode 要设置的 idfCode
	 */
	public void setIdfCode(String idfCode) {
		this.idfCode = idfCode;
	}
	/**
	 * @return 返回 dStart
	 */
	public Date getdStart() {
		return dStart;
	}
	/**
	 * @param dStart 要设置的 dStart
	 */
	public void setdStart(Date dStart) {
		this.dStart = dStart;
	}
	/**
	 * @return 返回 dEnd
	 */
	public Date getdEnd() {
		return dEnd;
	}
	/**
	 * @param dEnd 要设置的 dEnd
	 */
	public void setdEnd(Date dEnd) {
		this.dEnd = dEnd;
	}
}
