/*
 * Builds a ServiceMap for each service class listed in the XML files under
 * WEB-INF/config/service/service and registers it twice with the AppContext, through addServiceMap
 * and addFulServiceMap. Each map combines the ClassesInfo entry, its interface name, the service
 * methods that ReflectionUtil finds on the class loaded by name, and the local app's native
 * application. The local app info must be an ApplicationWrapper. A missing class or any other
 * failure is logged once and stops loading the remaining entries and files.
 */
package com.brabelor.mvc.sysinit;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.api.util.WebResourceLoader;
import com.brabelor.mvc.pojo.sysinit.Classes;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class ServiceMapInit { 
	private Logger logger = LogManager.getLogger(ServiceMapInit.class);//日志对象

	public void load(AppContext appContext) {
		Class<?> serviceClass = null;
		try {
			JAXBProcessor jProc = new JAXBProcessor();
			
			String path = WebResourceLoader.getResourcePath("../../WEB-INF/config/service/service");
			File files = new File(path);
			File[] subFiles = files.listFiles();
			if(subFiles == null)
				throw new Exception("[WEB-INF/config/service/service]目录下没有文件存在。");
			
			for(File file : subFiles){
				if(".svn".equalsIgnoreCase(file.getName())) continue;
				
				Classes classMap = new Classes();
				classMap = (Classes)jProc.unMarshal(classMap, file);

				List<ClassesInfo> serviceMapList = classMap.getDetailInfoList();	
				if (serviceMapList == null || serviceMapList.size() <= 0) continue;
				
				ClassesInfo detailInfo = null;
				for (int j = 0; j < serviceMapList.size(); j++) {
					detailInfo = serviceMapList.get(j);
					ServiceMap serviceMap = new ServiceMap();

					//抽出本地调用和远程调用都要使用的元素
					serviceClass = Class.forName(detailInfo.getClassName());
					Method methods[] = ReflectionUtil.getAllServiceMethod(serviceClass);

					//本地调用的复制
					serviceMap.setServiceInfo(detailInfo);
					serviceMap.setInterfaceName(detailInfo.getInteface());
					serviceMap.addMethods(methods);
					
					//增加ServiceMap信息列表到平台缓存
					IApplication iapp = appContext.getLocalAppInfo();
					// The cast throws ClassCastException when the local application is not wrapped
					// in ApplicationWrapper.
					serviceMap.setApp(((ApplicationWrapper)iapp).getNativeApplication());
					appContext.addServiceMap(serviceMap);

					appContext.addFulServiceMap(serviceMap);

				}
			}
		}catch (Exception ex) {
			logger.log("初始加载服务列表失败！", ex);
		}
	}
}
