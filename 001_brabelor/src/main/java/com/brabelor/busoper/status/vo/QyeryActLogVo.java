package com.brabelor.busoper.status.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Criteria for querying action logs. Nothing here validates the range.
 */
@ControllerMixArgu
public class QyeryActLogVo {

	private String funCode;//功能代码
	/**
	 * The start and end dates are plain strings, and no format is enforced here.
	 */
	private String startTrade;
	private String endTrade;
	private String portCode;
	/**
	 * A primitive, so it is false when never set.
	 */
	private boolean flag;
	
	/**
	 * A List here, while DeleteRunLogVo carries itemCodes as a single String.
	 */
	private List<String> itemCodes;
	 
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
	 * @return 返回 startTrade
	 */
	public String getStartTrade() {
		return startTrade;
	}
	/**
	 * @param startTrade 要设置的 startTrade
	 */
	public void setStartTrade(String startTrade) {
		this.startTrade = startTrade;
	}
	/**
	 * @return 返回 endTrade
	 */
	public String getEndTrade() {
		return endTrade;
	}
	/**
	 * @param endTrade 要设置的 endTrade
	 */
	public void setEndTrade(String endTrade) {
		this.endTrade = endTrade;
	}
	/**
	 * @return 返回 portCode
	 */
	public String getPortCode() {
		return portCode;
	}
	/**
	 * @param portCode 要设置的 portCode
	 */
	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}
	/**
	 * @return 返回 flag
	 */
	public boolean isFlag() {
		return flag;
	}
	/**
	 * @param flag 要设置的 flag
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * @return 返回 itemCodes
	 */
	public List<String> getItemCodes() {
		return itemCodes;
	}
	/**
	 * @param itemCodes 要设置的 itemCodes
	 */
	public void setItemCodes(List<String> itemCodes) {
		this.itemCodes = itemCodes;
	}
	
}
