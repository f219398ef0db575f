/*
 * Service contract, marked @RestfulSupported, for the advanced-search lookups: header keys for one
 * function code, and the map from operator names to SQL operator text.
 */
package com.brabelor.framework.advance.search.service;

import com.brabelor.framework.advance.search.pojo.HeadKeyPojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.HashMap;
import java.util.List;

@RestfulSupported
public interface IAdvanceSearchService extends IServiceBus {

	public List<HeadKeyPojo> getHeadKeyListByFunCode(String c_Fun_Code);

	public HashMap<String, String> getOperTypeMap();
}
