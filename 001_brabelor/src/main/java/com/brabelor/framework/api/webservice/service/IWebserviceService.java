/*
 * Declares the service-bus operations on stored WebService records: list queries (plain and
 * audit), create, change, remove and lookup by id, and connectivity tests. The tests return either
 * a String or a ServiceTestResult. The combined get/post test is linked to a controller method
 * whose single body type is TestGetOrPostVo. Its two linked argument names, iwservice and type,
 * match that class's property names, so one request object fills both parameters.
 */
package com.brabelor.framework.api.webservice.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.webservice.pojo.ServiceTestResult;
import com.brabelor.framework.api.webservice.pojo.WebService;
import com.brabelor.framework.api.webservice.vo.TestGetOrPostVo;

/**
 * WebService
 */
@RestfulSupported
public interface IWebserviceService extends IServiceBus {
  	
  	QueryRes showIWebserviceInfos();
	
	QueryRes showIWebserviceInfosAudit();

	String addIWebService(WebService iwservice);
	
	String removeIWebService(String id);
	
	String updateIWebService(WebService iwservice);
	
	String testIWebService(WebService iwservice);
  	
  	WebService getIWServiceById(String id);
  	
  	String editIWebService(WebService iwservice);
  	
  	ServiceTestResult testPing(WebService iwservice);
  	
  	//一体化测试webservice的get和post
  	@LinkControllerMethod(value = "testGetOrPost", arguTypes = TestGetOrPostVo.class)
  	ServiceTestResult testGetOrPost(@LinkControllerMethodArgu(value = "iwservice") WebService iwservice, @LinkControllerMethodArgu(value = "type") String type);

}
