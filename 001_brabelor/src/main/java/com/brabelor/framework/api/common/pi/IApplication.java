/*
 * Declares what an object describing one application exposes: identifying strings, IP and port, a
 * web-content string, a lifecycle state, a database update marker and an int internal value,
 * mostly as get/set pairs.
 */
package com.brabelor.framework.api.common.pi;

import com.brabelor.framework.api.common.ApplicationState;

/**
 * 应用相关信息的接口
 * 
 * 
 */
public interface IApplication {

	String	getVersion();

	void	setVersion(String version);

	String	getAppCode();

	void	setAppCode(String appCode);

	String getAppName();

	void	setAppName(String appName);

	String getIp();

	void	setIp(String ip);

	String	getPort();

	void	setPort(String port);

	String	getWebContent();

	void	setWebContent(String webContent);

	String toString();

	String getC_DB_LINK();
	
	ApplicationState getState();
	
	/**
	 * This is the only method in this interface declared to throw a checked Exception, so callers
	 * changing state must handle failure; getC_DB_LINK above has no matching setter.
	 */
	void setState(ApplicationState state) throws Exception;

	String getDbUpdateState();
	
	void setDbUpdateState(String dbUpdateState);

	String	getId();

	void	setId(String id);
	
	
	void setInternal(int internal);
	
	int getInternal();

}
