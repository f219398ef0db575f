/*
 * Answers /hello by looking up ISampleService in the service factory on every call and passing the
 * name straight through, so the reply is whatever the service's hello builds.
 */
package com.brabelor.example.controller.impl;

import com.brabelor.example.controller.ISampleController;
import com.brabelor.example.service.ISampleService;
import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.framework.api.service.YssServiceFactory;

/**
 * 转调示例服务。示例服务为ServiceBus，getService()的本地代理要用安全数据服务（ISafeDataDataService），
 * 示例中没有，故直接取OSGI服务
 */
public class SampleControllerImpl extends AbstractBaseController<ISampleService> implements ISampleController {

	@Override
	public String hello(String name) {
		// A fresh lookup per request; the controller caches nothing.
		return YssServiceFactory.getInstance().createService(ISampleService.class).hello(name);
	}
}
