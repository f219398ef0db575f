package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.Date;

/**
 * Criteria for deleting run logs. No field is validated or defaulted here, so any of them may be
 * null.
 */
@ControllerMixArgu
public class DeleteRunLogVo {
	private String funCode;//功能代码
	private String idfCode;//流程代码
	/**
	 * The accessors are named getdTrade/setdTrade, which makes the bean property "dTrade".
	 * Renaming them renames the property. The setter keeps the caller's Date object itself.
	 */
	private Date dTrade;//日期
	/**
	 * Several portfolio codes are carried in a single string.
	 */
	private String portCodes;//组合代码
	/**
	 * Carried as one String here, while QyeryActLogVo uses a List.
	 */
	private String itemCodes;//业务类型代码
	private String userCode;
	private String funRelaId; //关联功能id
	
	/**
	 * @return 返回 userCode
	 */
	public String getUserCode() {
		return userCode;
	}
	/**
	 * @param userCode 要设置的 userCode
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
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
	 * @return 返回 dTrade
	 */
	public Date getdTrade() {
		return dTrade;
	}
	/**
	 * @param dTrade 要设置的 dTrade
	 */
	public void setdTrade(Date dTrade) {
		this.dTrade = dTrade;
	}
	/**
	 * @return 返回 portCodes
	 */
	public String getPortCodes() {
		return portCodes;
	}
	/**
	 * @param portCodes 要设置的 portCodes
	 */
	public void setPortCodes(String portCodes) {
		this.portCodes = portCodes;
	}
	/**
	 * @return 返回 itemCodes
	 */
	public String getItemCodes() {
		return itemCodes;
	}
	/**
	 * @param itemCodes 要设置的 itemCodes
	 */
	public void setItemCodes(String itemCodes) {
		this.itemCodes = itemCodes;
	}
	/**
	 * @return 返回 funRelaId
	 */
	public String getFunRelaId() {
		return funRelaId;
	}
	/**
	 * @param funRelaId 要设置的 funRelaId
	 */
	public void setFunRelaId(String funRelaId) {
		this.funRelaId = funRelaId;
	}
	
}
