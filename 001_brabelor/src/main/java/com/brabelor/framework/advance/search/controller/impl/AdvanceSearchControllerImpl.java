/*
 * Controller whose two advanced-search methods hand the call straight to the IAdvanceSearchService
 * supplied by its base class, adding no logic of its own.
 */
package com.brabelor.framework.advance.search.controller.impl;

import com.brabelor.framework.advance.search.controller.IAdvanceSearchController;
import com.brabelor.framework.advance.search.pojo.AdvanceSearchPojo;
import com.brabelor.framework.advance.search.pojo.HeadKeyPojo;
import com.brabelor.framework.advance.search.service.IAdvanceSearchService;
import com.brabelor.framework.api.restful.base.AbstractBaseServiceBusController;

import java.util.HashMap;
import java.util.List;

public class AdvanceSearchControllerImpl extends AbstractBaseServiceBusController<AdvanceSearchPojo, IAdvanceSearchService> implements IAdvanceSearchController {

	@Override
	public List<HeadKeyPojo> getHeadKeyListByFunCode(String c_Fun_Code) {
		// The function code is passed through unchanged.
		return this.getService().getHeadKeyListByFunCode(c_Fun_Code);
	}

	@Override
	public HashMap<String, String> getOperTypeMap() {
		// Returns the service's map as is, keyed by names such as "LIKE_TYPE".
		return getService().getOperTypeMap();
	}
}
