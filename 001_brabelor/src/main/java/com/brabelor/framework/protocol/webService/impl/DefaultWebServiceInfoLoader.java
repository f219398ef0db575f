/*
 * Fills connection settings for one web service from the record that IWebserviceService returns
 * for an id, and serves them through the IWebServiceInfoLoader getters. Both constructors reset
 * every field to a default and then call load. load may be called again later and overwrites
 * whatever it finds.
 */
package com.brabelor.framework.protocol.webService.impl;

import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.webservice.pojo.WebService;
import com.brabelor.framework.api.webservice.service.IWebserviceService;
import com.brabelor.framework.protocol.webService.IWebServiceInfoLoader;

/**
 * 定义默认的WebService服务信息加载器。
 * 
 */
public class DefaultWebServiceInfoLoader implements IWebServiceInfoLoader {
	private String ip;
	private String port;
	private String server;
	private String targetNamespace;
	private String webServiceId;
	private boolean enable;
	private String http;
	private boolean auditState;
	private String timeout;

	public DefaultWebServiceInfoLoader() {
		ip = "";
		port = "";
		server = "";
		targetNamespace = "";
		webServiceId = "default";
		enable = false;
		http = "http";
		auditState = false;
		timeout = "";
		load(webServiceId);
	}

	public DefaultWebServiceInfoLoader(String webServiceId) {
		ip = "";
		port = "";
		server = "";
		targetNamespace = "";
		this.webServiceId = "default";
		enable = false;
		http = "http";
		auditState = false;
		timeout = "";
		this.webServiceId = webServiceId;
		load(webServiceId);
	}

	public void load(String webServiceId) {
		WebService webservice = YssServiceFactory.getInstance().createService(IWebserviceService.class)
				.getIWServiceById(webServiceId);
		if (webservice != null) {
			// enable is false only when C_ENABLE is non-empty and equals "false" in any letter
			// case. Null, empty, "true" or any other text leaves the service enabled.
			if (!StringUtil.IsNullOrEmpty(webservice.getC_ENABLE()) && "false".equalsIgnoreCase(webservice.getC_ENABLE()))
				enable = false;
			else
				enable = true;
			// auditState is true only when the record's audit state is exactly 1; 0, 2 or any
			// other value gives false.
			if (webservice.getAuditState() != 1)
				auditState = false;
			else
				auditState = true;

			// No defaults are applied here, so a null column in the record becomes a null field.
			server = webservice.getC_SERVER();
			ip = webservice.getC_IP();
			port = webservice.getC_PORT();
			timeout = webservice.getC_TIMEOUT();
			targetNamespace = webservice.getC_TARGETNAMESPACE();
			http = webservice.getC_HTTP();
		} else {
			// When no record is found, only the two flags are cleared. The address fields keep
			// their values from construction or from an earlier load.
			enable = false;
			auditState = false;
		}
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getServer() {
		return server;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public String getTimeout() {
		return timeout;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getHttp() {
		return http;
	}

	public boolean auditState() {
		return auditState;
	}
}
