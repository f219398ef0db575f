/*
 * Forwards a JSON request over HTTP to another application's dataservice endpoint and returns the
 * response body as text. The target URL is rebuilt from the IApplication on every call.
 */
package com.brabelor.dataservice;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;

/**
 * DataService 调用代理类
 * 
 * 用于将请求发送到实际执行服务的应用中
 * 
 */
public class DataServiceProxy {

    /**
     * 转发服务调用请求。
     * @param reqStr JSON请求信息
     * @return 目标应用返回的内容
     * 
     * @exception Exception
     */
	public String forward(String reqStr) throws Exception{
		String data = "";
		try{
			
			
			String url = getAppURL()+"/dataservice";
			HttpResponse hr =request.send(reqStr, url);
			data  = hr.getContent();
		}catch(Exception e){
			// YssRuntimeException passes through unchanged; any other failure is wrapped in
			// ControlException.
			if(e instanceof YssRuntimeException){
				throw e;
			}
			throw new ControlException(e);
		}

        return data;
	}
	
	public DataServiceProxy(IApplication app) {
		super();
		this.app = app;
	}

	private HttpRequester request = new HttpRequester();
	public IApplication app = null;
	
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

}
