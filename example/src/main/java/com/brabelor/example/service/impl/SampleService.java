package com.brabelor.example.service.impl;

import com.brabelor.example.service.ISampleService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;

public class SampleService extends ServiceBus<ISampleService> implements ISampleService {

	@Override
	public String hello(String name) {
		return "Hello " + name;
	}
}
