/*
 * Forwards a request string over HTTP to another application's baseoper endpoint and returns the
 * response body. The target URL comes from the IApplication given to the constructor, and each
 * proxy holds one HttpRequester for its calls.
 */
package com.brabelor.busoper;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;

public class BusiOperServiceProxy {

	public BusiOperServiceProxy(IApplication app) {
		this.app = app;
	}

	private HttpRequester request = new HttpRequester();
	public IApplication app = null;

	/**
	 * 获取某应用的URL信息，包括应用名称
	 */
	private String getAppURL() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append(app.getIp());
		sb.append(":");
		sb.append(app.getPort());
		sb.append("/");
		sb.append(app.getAppCode());

		return sb.toString();
	}

	public String forward(String reqStr) throws Exception {
		String data = "";

		try {
			String url = getAppURL() + "/baseoper";
			HttpResponse hr = request.send(reqStr, url);
			data = hr.getContent();
		} catch (Exception e) {
			// YssRuntimeException passes through unchanged; any other failure, including a null
			// app, is logged by message and wrapped in ControlException.
			if (e instanceof YssRuntimeException) {
				throw e;
			} else {
				Logger logger = LogManager.getLogger(getClass());
				logger.log(e.getMessage());
				throw new ControlException(e);
			}
		}

		return data;
	}
	
}
