/*
 * Service-bus contract that fetches business-log records by function code and execution id. The
 * LinkControllerMethod annotation binds getBusinessLog, with its two String arguments, to the
 * controller method of the same name.
 */
package com.brabelor.framework.bizlog.service;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

import java.util.List;

@RestfulSupported
public interface IAutoTestBizLogService extends  IServiceBus  {
	
	/**
	 * 根据传过来的funCode和executeId去查相应的视图记录业务日志信息
	 * @param funCode
	 * @param executeId
	 * @return
	 */
	@LinkControllerMethod(value = "getBusinessLog",    
    arguTypes = {String.class,String.class})
	List<BEN_RECORD> getBusinessLog(String funCode,String executeId) throws YssException;
}
