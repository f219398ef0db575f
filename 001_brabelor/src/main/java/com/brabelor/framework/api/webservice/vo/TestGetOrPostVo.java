/*
 * Request body for the combined get/post WebService test. Its property names iwservice and type
 * match the linked argument names of IWebserviceService.testGetOrPost, which lets one object fill
 * both parameters.
 */
package com.brabelor.framework.api.webservice.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.framework.api.webservice.pojo.WebService;

@ControllerMixArgu
public class TestGetOrPostVo {
    private WebService iwservice;
	private String type;
	
	public WebService getIwservice() {
		return iwservice;
	}
	public void setIwservice(WebService iwservice) {
		this.iwservice = iwservice;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
