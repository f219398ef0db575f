/*
 * Service implementation whose shown method serves the operator map by building it from a new
 * AdminOperType on each request.
 */
package com.brabelor.framework.advance.search.service.impl;

import com.brabelor.framework.advance.search.admin.AdminOperType;
import com.brabelor.framework.advance.search.service.IAdvanceSearchService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;

import java.util.HashMap;

public class AdvanceSearchServiceImpl extends ServiceBus<IAdvanceSearchService> implements IAdvanceSearchService {

	@Override
	public HashMap<String, String> getOperTypeMap() {
		// A fresh AdminOperType per call yields a new map each time, so one caller's changes never
		// reach another.
		AdminOperType adminOperType = new AdminOperType();
		return adminOperType.getOperTypeMap();
	}
}
