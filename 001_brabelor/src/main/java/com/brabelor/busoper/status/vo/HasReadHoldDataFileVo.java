package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.Date;

/**
 * A plain holder for five criteria. Nothing is checked or defaulted, so any field may be null.
 */
@ControllerMixArgu
public class HasReadHoldDataFileVo {

	private String port;    //组合代码
	/**
	 * The setter keeps the caller's Date object, so later changes to it show here.
	 */
	private Date   accDate;     //交易日期
	private String secCode;   //证券代码
	private String tradeAttribute; //交易类型
	private String tradeChannel;   //交易通道
	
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
	 * @return 返回 accDate
	 */
	public Date getAccDate() {
		return accDate;
	}
	/**
	 * @param accDate 要设置的 accDate
	 */
	public void setAccDate(Date accDate) {
		this.accDate = accDate;
	}
	/**
	 * @return 返回 secCode
	 */
	public String getSecCode() {
		return secCode;
	}
	/**
	 * @param secCode 要设置的 secCode
	 */
	public void setSecCode(String secCode) {
		this.secCode = secCode;
	}
	/**
	 * @return 返回 tradeAttribute
	 */
	public String getTradeAttribute() {
		return tradeAttribute;
	}
	/**
	 * @param tradeAttribute 要设置的 tradeAttribute
	 */
	public void setTradeAttribute(String tradeAttribute) {
		this.tradeAttribute = tradeAttribute;
	}
	/**
	 * @return 返回 tradeChannel
	 */
	public String getTradeChannel() {
		return tradeChannel;
	}
	/**
	 * @param tradeChannel 要设置的 tradeChannel
	 */
	public void setTradeChannel(String tradeChannel) {
		this.tradeChannel = tradeChannel;
	}
}
