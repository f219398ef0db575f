/*
 * Reads a Classes XML list and turns each ClassesInfo into a local OSGi ServiceMap holding the
 * interface class and name, the implementation's service methods, and the native application for
 * appCode. load and loadToNewMap differ only in the flag they pass to loadToMap, and that flag
 * picks the new or the ordinary registry in YssContextFactory. Every entry also goes into the full
 * registry. Any failure ends the loop with one log line.
 */
package com.brabelor.framework.api.init;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.mvc.pojo.sysinit.Classes;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.net.URL;
import java.util.List;

public class ServiceFileInit {
	
	/**
	 * 日志对象
	 */
	private Logger logger = LogManager.getLogger(ServiceFileInit.class);
	
	public void load(ClassLoader classLoader, String appCode, URL url) {
		loadToMap(classLoader, appCode, url, false);
	}
	
	public void loadToNewMap(ClassLoader classLoader, String appCode, URL url) {
		loadToMap(classLoader, appCode, url, true);
	}
	
	private void loadToMap(ClassLoader classLoader, String appCode, URL url, boolean isNewMap) {
		try {
        	JAXBProcessor jProc = new JAXBProcessor();
        	Classes classMap = new Classes();
        	
        	classMap = (Classes)jProc.unMarshal(classMap, url);
        	
        	List<ClassesInfo> serviceMapList = classMap.getDetailInfoList();
        	YssContextFactory contextFactory = YssContextFactory.getInstance();
        	if(serviceMapList != null && serviceMapList.size() > 0) {
        		for(ClassesInfo detailInfo : serviceMapList) {
        			ServiceMap serviceMap = new ServiceMap();
        			// Both the interface name and the implementation class name are resolved with
        			// the caller's loader. A name that cannot be found throws and aborts the
        			// remaining entries.
        			serviceMap.setInterfaceClazz(classLoader.loadClass(detailInfo.getInteface()));
        			serviceMap.setServiceInfo(detailInfo);
        			serviceMap.setInterfaceName(detailInfo.getInteface());
        			// 与 ServiceMapInit 相同，取实现类的服务方法，供按方法名调用
        			serviceMap.addMethods(ReflectionUtil.getAllServiceMethod(classLoader.loadClass(detailInfo.getClassName())));
        			// This runs for every entry. The local app info for appCode must be an
        			// ApplicationWrapper, or the cast throws and loading stops.
        			ApplicationWrapper aw = (ApplicationWrapper) YssContextFactory.getInstance().getAppContext(appCode).getLocalAppInfo();
        			serviceMap.setApp(aw.getNativeApplication());
        			
        			serviceMap.setProtocol(Protocol.OSGI); // 初始化本地服务
        			serviceMap.setLocation(ServiceLocation.LOCAL);
        			// When isNewMap is true, only an isNew value of "false", in any case, sends
        			// the entry to the ordinary map, and null or any other value counts as new.
        			// For example, "FALSE" goes to addServiceMap while "yes" goes to
        			// addNewServiceMap.
        			if(isNewMap  && !"false".equalsIgnoreCase(serviceMap.getServiceInfo().getIsNew())) {
        				contextFactory.addNewServiceMap(serviceMap);
        			} else {
        				contextFactory.addServiceMap(serviceMap);
        			}
        			
        			contextFactory.addFullServiceMap(serviceMap);
        		}
        	}
        } catch (Exception ex) {
        	logger.log("["+appCode
					+ "] 初始加载服务列表失败！", ex);
		}
	}
}
