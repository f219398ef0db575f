package com.brabelor.example.service;

/**
 * 示例服务
 */
public interface ISampleService {

	/**
	 * 问候
	 * @param name 名称
	 * @return 问候语
	 */
	public String hello(String name);
}
