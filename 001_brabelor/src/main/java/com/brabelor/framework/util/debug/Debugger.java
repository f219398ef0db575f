/*
 * Reads debug settings once, at construction, from a properties file found through the web
 * resource path, and exposes them through getters. If the file is absent or reading fails, the
 * defaults (debug off, port 8083) stay and any exception is logged.
 */
package com.brabelor.framework.util.debug;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.io.File;
import java.util.Properties;

public class Debugger {
	private Logger logger = LogManager.getLogger(this.getClass());
	private boolean isDebug = false;
	private String debugPort = "8083";

	public boolean isDebug() {
		return isDebug;
	}

	public String getDebugPort() {
		return debugPort;
	}
	
	public Debugger() {
		String filePath = "../../WEB-INF/config/debug.properties";
		filePath=WebResourceLoader.getResourcePath(filePath);
		File f = new File(filePath);
		try {
			if (f.exists()) {
				PropertiesUtil propertyUitl = new PropertiesUtil();
				Properties properties = propertyUitl.Properties(filePath);
				// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
				// key or any other text leaves debugging off.
				String value = properties.getProperty("debug", "false");
				this.isDebug = Boolean.parseBoolean(value);
				value = properties.getProperty("port", "8083");
				this.debugPort = value;
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage(),ex);
		}
	}
}
