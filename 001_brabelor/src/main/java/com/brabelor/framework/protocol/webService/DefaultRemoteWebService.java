/*
 * Builds a WSDL URL once, at construction, from a stored web service record. Later string calls go
 * to the inherited factory with that URL and the record's timeout and enable flag. The loader must
 * be filled before getURLInfo runs, because the URL is built from the loader's fields. Each
 * getResponse turns any failure into a ServiceException.
 */
package com.brabelor.framework.protocol.webService;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.protocol.webService.impl.DefaultWebServiceInfoLoader;

/**
 * 封装默认的获取远程Webservice信息的功能类。
 * 
 */
public class DefaultRemoteWebService extends AbstractWebService {

	private static final Logger logger = LogManager.getLogger(DefaultRemoteWebService.class);
	private DefaultWebServiceInfoLoader info = new DefaultWebServiceInfoLoader();
	private String url;

	public DefaultRemoteWebService(String webServiceId) {
		// The field initializer has already loaded the "default" record, so this load replaces it.
		// If webServiceId is not found, only enable and auditState are reset, and ip, port and
		// server keep the default record's values.
		info.load(webServiceId);
		url = getURLInfo(info);
	}

	@Override
	public String getURLInfo(IWebServiceInfoLoader info) {
		StringBuffer urlBuf = new StringBuffer("http://");
		urlBuf.append(info.getIp()).append(":");
		urlBuf.append(info.getPort()).append("/");
		urlBuf.append(info.getServer()).append("?wsdl");
		logger.log("调用远程服务url：" + urlBuf.toString());
		return urlBuf.toString();
	}

	@Override
	public String getTargetNamespace(IWebServiceInfoLoader info) {
		return info.getTargetNamespace();
	}

	public String getResponse(String params, String method) {
		String result = "";
		try {
			result = factory.invoke(url, params, method, info.getTimeout(), info.isEnable());
			logger.log("调用服务返回数据：" + result);
		} catch (Exception e) {
			// Only the message reaches the log, and the caller gets the fixed ServiceException
			// message instead of the original exception.
			logger.error(e.getMessage());
			throw new ServiceException("调用远程服务获取数据异常！");
		}
		return result;
	}

	public String getResponse(String params, String method, String showTag) {
		String result = "";
		try {
			result = factory.invoke(url, params, method, info.getTimeout(), info.isEnable(), showTag);
			logger.log("调用服务返回数据：" + result);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ServiceException("调用远程服务获取数据异常！");
		}
		return result;
	}
}
