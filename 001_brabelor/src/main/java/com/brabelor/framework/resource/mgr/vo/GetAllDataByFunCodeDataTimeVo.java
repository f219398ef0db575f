/*
 * Carries a list of function codes and a business date range as one argument object. Each setter
 * stores exactly what it is given and each getter returns it, so a field stays null until it is
 * set.
 */
package com.brabelor.framework.resource.mgr.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;

import java.util.List;

/**
 * Holds the three arguments of IDocumentDynamicCheckService.getAllDataByFunCodeAndDataTime under
 * the same names.
 */
@ControllerMixArgu
public class GetAllDataByFunCodeDataTimeVo {
	private List<String> funCodes;
	/**
	 * Both dates are plain strings with no format check here, so any parsing or validation falls
	 * to the code that reads them.
	 */
	private String businessBeginDate;
	private String businessEndDate;
	public List<String> getFunCodes() {
		return funCodes;
	}
	public void setFunCodes(List<String> funCodes) {
		this.funCodes = funCodes;
	}
	public String getBusinessBeginDate() {
		return businessBeginDate;
	}
	public void setBusinessBeginDate(String businessBeginDate) {
		this.businessBeginDate = businessBeginDate;
	}
	public String getBusinessEndDate() {
		return businessEndDate;
	}
	public void setBusinessEndDate(String businessEndDate) {
		this.businessEndDate = businessEndDate;
	}
}
