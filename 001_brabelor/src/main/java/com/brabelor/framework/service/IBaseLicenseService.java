/*
 * Declares the platform license service contract, marked @RestfulSupported: getLicense returns a
 * License4Client and may throw any exception.
 */
package com.brabelor.framework.service;

import com.brabelor.framework.api.license.License4Client;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.restful.annotations.RestfulSupported;

// 平台许可管理服务
@RestfulSupported
public interface IBaseLicenseService extends IServiceBus {
	License4Client  getLicense() throws Exception;
}
