/*
 * Parameter object carrying a map of ResourceMgr entries keyed by string. The map is a public
 * field and is null until set.
 */
package com.brabelor.framework.resource.mgr.pojo;

import com.brabelor.framework.api.common.co.ParamPojo;

import java.util.HashMap;

public class ResouceQueryPojo extends ParamPojo {
	private static final long serialVersionUID = 1L;
	public HashMap<String, ResourceMgr> mgrMap;

	public HashMap<String, ResourceMgr> getMgrMap() {
		return mgrMap;
	}

	public void setMgrMap(HashMap<String, ResourceMgr> mgrMap) {
		this.mgrMap = mgrMap;
	}
}
