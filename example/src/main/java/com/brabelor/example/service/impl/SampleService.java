/*
 * Greets by name and renames vocabulary entries held in a SampleVocDataService field. updateVoc
 * saves only when the code already exists and marks its result with the framework's success or
 * fault mark; its annotations attach the operation log and the VOC cache refresh to it. queryByIds
 * is how the log reads the entries before they change.
 */
package com.brabelor.example.service.impl;

import com.brabelor.example.cache.SampleVoc;
import com.brabelor.example.cache.SampleVocDataService;
import com.brabelor.example.service.ISampleService;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.cache.assist.CacheRefresh;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.log.annotations.OperLog;

import java.util.List;

public class SampleService extends ServiceBus<ISampleService> implements ISampleService {

	private SampleVocDataService vocs = new SampleVocDataService();

	@Override
	public String hello(String name) {
		return "Hello " + name;
	}

	@Override
	@OperLog(OperName = "修改词汇")
	@CacheRefresh(group = CacheGroup.VOC)
	public QueryRes updateVoc(SampleVoc voc) {
		QueryRes res = new QueryRes();
		// Lookup by code decides the branch: an unknown code saves nothing and gets the fault
		// mark.
		if (vocs.getDataByCode(voc.getCode()) == null) {
			res.setOperRes(YssCons._faultMark);
		} else {
			vocs.save(voc.getCode(), voc.getName());
			res.setOperRes(YssCons._successMark);
		}
		return res;
	}

	/**
	 * 按 id 取词汇：操作日志在调用前以此取修改前的数据
	 */
	@Override
	public <K extends BasePojo> List<K> queryByIds(String[] ids) {
		// The ids are joined with commas, e.g. {"A","B"} becomes "A,B", the single string that the
		// data service's queryByIds takes.
		return vocs.queryByIds(String.join(",", ids));
	}
}
