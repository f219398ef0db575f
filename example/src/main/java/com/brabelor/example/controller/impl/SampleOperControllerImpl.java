/*
 * Hands each business-operation request map unchanged to the proxy that getService() returns and
 * sends back its string result.
 */
package com.brabelor.example.controller.impl;

import com.brabelor.example.busoper.ISampleOper;
import com.brabelor.example.controller.ISampleOperController;
import com.brabelor.framework.api.restful.base.AbstractBaseOperController;

import java.util.HashMap;

/**
 * 经 getService() 的本地代理（BaseOperHandler → DayfBizControlService）执行示例业务
 */
public class SampleOperControllerImpl extends AbstractBaseOperController<ISampleOper> implements ISampleOperController {

	@Override
	public String doBusOper(HashMap<String, Object> paraMap) {
		return getService().doBusOper(paraMap);
	}
}
