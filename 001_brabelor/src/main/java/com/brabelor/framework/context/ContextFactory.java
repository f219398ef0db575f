/*
 * Gives static access to the global Context and to OSGi bundle data, and keeps per-instance maps
 * of AppContext by app code and of app code by activator class name. getContext(appCode) creates
 * and caches a context on first use. getAppContext only reads the map.
 */
package com.brabelor.framework.context;

import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.FrameworkUtil;

public class ContextFactory {
	public static Context getContext() {
		return AppContext.getInstance();
	}

	public static Bundle getBundle(Class<?> clazz) {
		return FrameworkUtil.getBundle(clazz);
	}

	/**
	 * Reads the Bundle-AppCode manifest header. If the class does not come from a bundle,
	 * FrameworkUtil returns null and the resulting exception gives an empty string. A bundle that
	 * lacks the header returns null instead.
	 */
	public static String getBundleAppCode(Class<?> clazz) {
    	try {
			Bundle bundle = FrameworkUtil.getBundle(clazz);
	    	return bundle.getHeaders("Bundle-AppCode").get("Bundle-AppCode"); // AppCode
    	} catch (Exception ex) {
    		// ignore;
    	}
    	return "";
    }
	
	private Map<String, AppContext> contextMap = new HashMap<String, AppContext>();
	
	public AppContext getAppContext(String appCode) {
		return contextMap.get(appCode);
	}
	
	public void setAppContext(String appCode, AppContext appContext) {
		contextMap.put(appCode, appContext);
	}
	
	private Map<String, String> appCodeMap = new HashMap<String, String>();
	
	/**
	 * Keyed by the activator's class name, so a second activator of the same class replaces the
	 * earlier code.
	 */
	public void setAppCode(String appCode, BundleActivator activator) {
		appCodeMap.put(activator.getClass().getName(), appCode);
	}

	/**
	 * Unlike getAppContext, which returns null for an unknown code, this builds an AppContext
	 * whose local Application carries the code and stores it. Later calls with the same code
	 * return that same object.
	 */
	public Context getContext(String appCode) {
		AppContext context = contextMap.get(appCode);
		if (null == context) {
			context = new AppContext();
			Application app = new Application();
			context.setLocalAppInfo(app);
			app.setAppCode(appCode);
			contextMap.put(appCode, context);	
		}
		return context;
	}
}
