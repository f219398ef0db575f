/*
 * Parameter object pairing a c_VIRTUAL_CODE with a c_CACHE_PATH. Both are null until set; other
 * properties come from ParamPojo.
 */
package com.brabelor.framework.resource.mgr.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

public class ResourceCache extends ParamPojo {

	private static final long serialVersionUID = 1L;
	private String c_VIRTUAL_CODE;
	private String c_CACHE_PATH;

	public String getC_VIRTUAL_CODE() {
		return c_VIRTUAL_CODE;
	}

	public void setC_VIRTUAL_CODE(String c_VIRTUAL_CODE) {
		this.c_VIRTUAL_CODE = c_VIRTUAL_CODE;
	}

	public String getC_CACHE_PATH() {
		return c_CACHE_PATH;
	}

	public void setC_CACHE_PATH(String c_CACHE_PATH) {
		this.c_CACHE_PATH = c_CACHE_PATH;
	}

}
