/*
 * Servlet context listener that calls the init hook once when the web application context starts,
 * while contextDestroyed does nothing on shutdown.
 */
package com.brabelor.main.sysinit;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class YssAppMgr implements ServletContextListener {
	private Logger logger = LogManager.getLogger(this.getClass());

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
	}

	public void init() throws Exception{
		
	}
	
	@Override
	public void contextInitialized(ServletContextEvent arg0) {
		try {
			this.init();
		} catch (Exception ex) {
			// Failures from init are only logged, so deployment of the application carries on.
			logger.log(ex.getMessage(), ex);
			return;
		}
	}

}
