/*
 * Sends a request string over HTTP to the application whose code equals YSSUCOBRIDGE_MARK and
 * returns the response body. forword finds that application among the context's registered apps,
 * builds its base URL with getURL, appends "/mgrservlet" and sends. A missing bridge application,
 * or a send failure that is not a YssRuntimeException, becomes a ControlException; the
 * send-failure message includes the URL.
 */
package com.brabelor.busoper;

import com.brabelor.framework.api.common.YssConstant;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;

import java.util.List;

/**
 * 从该类能调用应用集群中的YSSUCOBRIDGE应用
 */
public class ApplicationManageProxy {

	private HttpRequester request = new HttpRequester();

	/**
	 * Kept as a field, so each call to forword overwrites the response from the previous call.
	 */
	private HttpResponse response;

	public String forword(String param, int timeout) throws Exception {
		String data = "";
		IApplication app = this.getBridgeApp();
		if (app != null) {
			String url = this.getURL(app) + "/mgrservlet";
			try {
				response = request.send(param, url, timeout);
				data = response.getContent();
			} catch (Exception e) {
				if( e instanceof YssRuntimeException){
					throw (ControlException)e;
				}else{
				throw new ControlException(e, e.getMessage() + ";"
						+ "请求Url：" + url);
				}
			}
		} else {
			throw new ControlException(
					"YSSUCOBRIDGE应用未启用,请检查YSSUCOBRIDGE应用状态.");
		}
		return data;
	}

	/**
	 * Returns the first registered app whose code equals the bridge mark, compared
	 * case-sensitively, or null so that forword can raise its "not enabled" error.
	 */
	private IApplication getBridgeApp() {
		IApplication iapp = null;
		List<IApplication> appList = ContextFactory.getContext().getApps();
		for (IApplication app : appList) {
			if (YssConstant.YSSUCOBRIDGE_MARK.equals(app
					.getAppCode())) {
				iapp = app;
				break;
			}
		}
		return iapp;
	}

	private String getURL(IApplication app) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("http://").append(app.getIp()).append(":").append(
				app.getPort()).append("/");
		strBuff.append(app.getAppCode());
		return strBuff.toString();
	}

}
