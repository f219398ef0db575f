package com.brabelor.example.service;

import com.brabelor.example.cache.SampleVoc;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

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

	/**
	 * 修改词汇名称（记操作日志）；词汇不存在时结果为 Fault
	 * @param voc 词汇
	 * @return 操作结果
	 */
	public QueryRes updateVoc(SampleVoc voc);
}
