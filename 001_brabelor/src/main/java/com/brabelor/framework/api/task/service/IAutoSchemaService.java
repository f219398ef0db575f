/*
 * Declares a service-bus contract with two batch lookups over a list of string keys. One returns
 * AutoSchemaVo details, the other AutoSchemaResVo results.
 */
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.task.pojo.automatic.AutoSchemaResVo;
import com.brabelor.framework.api.task.pojo.automatic.AutoSchemaVo;

import java.util.List;

public interface IAutoSchemaService extends IServiceBus {

	public List<AutoSchemaVo> querySchemaDetailBySchemaCodeList( List<String> intList );
	
	public List<AutoSchemaResVo> querySchemaCodeByIntList( List<String> intList );
}
