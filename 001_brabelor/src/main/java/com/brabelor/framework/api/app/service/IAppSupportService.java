/*
 * Declares the application-management operations offered over the service bus: listing and saving
 * applications, starting and stopping one or all of them, reading an application's state or record
 * by its code, and fetching the data integration, report center and XBRL links.
 */
package com.brabelor.framework.api.app.service;

import com.brabelor.framework.api.common.co.AppLink;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceException;

import java.util.List;

public interface IAppSupportService extends IServiceBus {
	
	List<Application> getApplicationList()throws BusinessException;
	
	String saveApplication(Application app) ;
	
	AppLink getDataIntegrationHttpLink();
	
	String startApplication(Application application) throws Exception;
	
	int stopApplication(Application app) throws Exception;

	int startAll() throws ServiceException;	
	
	AppLink getReportCenterHttpLink();
	
	AppLink getXBRLHttpLink();
	
	String getAppCurrentState(String appCode);
	 
	Application getApplicationByCode(String appCode);

	String hiddenAppManageButton() throws Exception;
	/**
	 * 获取当前应用程序
	 * 
	 * @return
	 */
	List<Application> getAllApplication();

}
