/*
 * Reads a Pojos XML list, loads each entry's class name through the activator's class loader, and
 * records the PojoInfo with its Class in the Context. Errors are caught at two levels: a class
 * that fails to load is logged with its class id and skipped, while a failure reading the list is
 * logged once for the whole file.
 */
package com.brabelor.framework.api.init;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;
import com.brabelor.mvc.pojo.sysinit.Pojos;

import java.net.URL;
import java.util.List;

import org.osgi.framework.BundleActivator;

public class PojoFileInit {
	
	/**
	 * 日志对象
	 */
	private Logger logger = LogManager.getLogger(PojoFileInit.class);
	
	public void load(BundleActivator activator, Context context, URL url) {
		try {
        	JAXBProcessor jProc = new JAXBProcessor();
        	Pojos pojoMap = new Pojos();
        	
        	pojoMap = (Pojos)jProc.unMarshal(pojoMap, url);
        	
        	List<PojoInfo> serviceMapList = pojoMap.getDetailInfoList();
        	if(serviceMapList != null && serviceMapList.size() > 0) {
        		for(PojoInfo pojoInfo : serviceMapList) {
        			try {
        				// The loader that defined the activator's class must be able to see each
        				// listed class name.
        				Class<?> clazz = activator.getClass().getClassLoader().loadClass(pojoInfo.getClassName());
            			context.addPojoMapClass(pojoInfo, clazz);
        			} catch(Exception ex) {
        				logger.log("["+context.getLocalAppInfo().getAppCode()
        						+ "]初始加载Pojo" + pojoInfo.getClassId() + "失败!", ex);
        			}
        		}
        		
        	}
        } catch (Exception ex) {
        	logger.log("["+context.getLocalAppInfo().getAppCode()
					+ "]初始加载Pojo列表失败!", ex);
		}
	}
}
