package com.brabelor.framework.api.task.service;

/**
 * 对于job的接口的定义 <br/>
 * 负责对job的加载 <br/>
 */
public interface IJobHolder {

	/** 装载所有的job */
	public void loadAllJobs() throws Exception;
	
}
