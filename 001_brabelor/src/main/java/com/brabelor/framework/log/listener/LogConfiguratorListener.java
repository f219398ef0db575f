/*
 * A servlet listener that, on startup, records the container type in the shared context and then
 * initialises logging from logConfig.xml in the "global" local file path. On shutdown it calls
 * shutdownLogging.
 */
package com.brabelor.framework.log.listener;

import com.brabelor.framework.api.util.LocalFilePathUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.log.support.LogConfiguratorSupport;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class LogConfiguratorListener implements ServletContextListener {
	public static final String CONFIG_LOCATION_PARAM = "logConfigLocation";
	public void contextDestroyed(ServletContextEvent servletcontextevent) {
		LogConfiguratorSupport.shutdownLogging();
	}
	
	public void contextInitialized(ServletContextEvent event) {
		try{
		String sServerType = event.getServletContext().getServerInfo();
		// The checks run in order, and any server info that mentions neither Tomcat nor WebSphere
		// is recorded as WEBLOGIC; for example, "Apache Tomcat/9.0" gives TOMCAT.
		if(sServerType.lastIndexOf("Tomcat")>-1){
			ContextFactory.getContext().setServerInfo("TOMCAT");
		}else if(sServerType.lastIndexOf("WebSphere")>-1){
			ContextFactory.getContext().setServerInfo("WEBSPHERE");
		}else{
			ContextFactory.getContext().setServerInfo("WEBLOGIC");
		}
		//取其目录下的XML配置文件路经
		LocalFilePathUtil oFileUtil = new LocalFilePathUtil("global");
		// No separator is inserted, so getFilePath must already end with one.
		String sXmlFilePath = oFileUtil.getFilePath()+ "logConfig.xml";
		LogConfiguratorSupport.initLogging(sXmlFilePath);
		
		}catch(Exception e){
			// Wrapping the failure in a RuntimeException makes the container see the startup error
			// instead of running without logging configured.
			throw new RuntimeException(e);
		}
	}
}
