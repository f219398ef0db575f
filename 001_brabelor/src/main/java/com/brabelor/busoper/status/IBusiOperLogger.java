/*
 * REST-enabled service with two string-returning calls, getLog and stop, each keyed by instance
 * id.
 */
package com.brabelor.busoper.status;

import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

@RestfulSupported
public interface IBusiOperLogger extends IService {

	public String getLog(String instId);

	public String stop(String instId);

}
