/*
 * Finds classes annotated RestfulClient through the given class loader and registers each as a
 * remote RESTful ServiceMap in the client context. registerRestfulClient reads the RESTful switch,
 * lets scanRestfulClient walk the package tree from com.brabelor on disk collecting matching
 * classes, then builds one ServiceMap with its ClassesInfo per class from the annotation values.
 * The bundle is used only for its name in the log.
 */
package com.brabelor.framework.api.restful.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.IRestfulClientService;
import com.brabelor.framework.api.restful.RestfulConfigServiceImpl;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Path;

import org.eclipse.core.runtime.FileLocator;
import org.jsoup.helper.StringUtil;
import org.osgi.framework.Bundle;

/**
 * 客户端注册
 */
public class RestfulClientServiceImpl implements IRestfulClientService{
	private static final Logger LOGGER = LogManager.getLogger(RestfulClientServiceImpl.class);

	/**
	 * Returns how many RestfulClient classes were found under com.brabelor. It is always 0 when RESTful
	 * is disabled in config, because nothing is scanned then.
	 */
	@Override
	public int registerRestfulClient(Bundle bundle, ClassLoader classloader) {
		boolean isRestfulEnable = new RestfulConfigServiceImpl().getConfig().isRestful();
		
		// The recursive scan fills this list, and its size is the return value.
		List<Class<?>> classNames = new ArrayList<Class<?>>();
		if(isRestfulEnable){
			this.scanRestfulClient(classloader, "com.brabelor", classNames);
			LOGGER.info("扫描{}下的RestfulClient，共有:{}个",bundle.getSymbolicName(),classNames.size());
			
			for(Class<?> className :classNames){
				RestfulClient restfulClient = className.getAnnotation(RestfulClient.class);
				Path restfulPath = className.getAnnotation(Path.class);
				String restfulUrl = restfulClient.url();
				ServiceMap serviceMap = new ServiceMap();
				serviceMap.setProtocol(Protocol.RESTFUL);
				serviceMap.setLocation(ServiceLocation.REMOTE);
				// A non-blank chilidInterface overrides the interface name; otherwise the
				// interfaceClass name is used, while ClassesInfo below always records
				// interfaceClass.
				if(!StringUtil.isBlank(restfulClient.chilidInterface())){
					serviceMap.setInterfaceName(restfulClient.chilidInterface());
				}else{
					serviceMap.setInterfaceName(restfulClient.interfaceClass().getName());
				}
				serviceMap.setInterfaceClazz(restfulClient.interfaceClass());
				ClassesInfo classesInfo = new ClassesInfo();
				// serviceMapId becomes the ClassesInfo class id, which
				// RestfulRouteListenerServiceImpl reads as the short id when clearing
				// registrations.
				classesInfo.setClassId(restfulClient.serviceMapId());
				classesInfo.setClassName(restfulClient.impl());
				classesInfo.setInteface(restfulClient.interfaceClass().getName()); //指向父接口
				classesInfo.setMenuId(restfulClient.menuId());
				serviceMap.setServiceInfo(classesInfo);
				serviceMap.setServiceId(restfulClient.serviceId());
				// The URL is set only when the class also has a JAX-RS Path and the annotation's
				// url is not empty; otherwise it stays unset.
				if(restfulPath!=null){
					if(!"".equals(restfulUrl)){
						serviceMap.setRestfulUrl(restfulUrl);
					}
				}
				serviceMap.setControllerInterfaceClass(className);
				// The boolean newService is stored as 1 or 0; the route listener treats any
				// non-zero value as new.
				serviceMap.setNewFlag(restfulClient.newService()?1:0);
				// Adds to the client registry that the route listener iterates when it refreshes
				// routes.
				YssContextFactory.getInstance().addRestfulServiceMap4Client(serviceMap);
				
				LOGGER.debug("restfulClient--> serviceId:{},interface:{},restfulUrl:{},newFlag:{}",serviceMap.getServiceId(),serviceMap.getInterfaceName(),serviceMap.getRestfulUrl(),serviceMap.getNewFlag());
			}
		}
		
		return classNames.size();
	}
	/**
	 * 扫描restfulClient
	 */
	private void scanRestfulClient(ClassLoader classloader,String basePackage,List<Class<?>> classNames){
		// The package becomes a resource path, e.g. com.brabelor gives /com/brabelor.
		URL url = classloader.getResource("/"
                + basePackage.replace(".", "/"));
		try {

			// A missing resource ends this branch of the scan with a warning and adds nothing.
			if(url==null){
				LOGGER.warn("classLoaer:"+classloader+"在"+basePackage+"下未找到任何资源");
				return;
			}
			// FileLocator turns a bundle URL into a file URL so the path can be listed as a
			// directory.
			url = FileLocator.toFileURL(url);			
		} catch (IOException e) {
			LOGGER.error("扫描包错误,url"+url, e);
		} 
		File dir = new File(url.getFile());
		File[] files = dir.listFiles();
		// 不是目录时没有可扫描的文件
		if (files != null){
			for (File file : files) {
				if (file.isDirectory()) {
					// Subdirectories recurse with the package extended, so directory a under
					// com.brabelor is scanned as com.brabelor.a.
					this.scanRestfulClient(classloader, basePackage + "." + file.getName(),classNames);
				} else if (file.getName().endsWith(".class")) {
					// e.g. Foo.class under com.brabelor.a gives com.brabelor.a.Foo.
					String className = basePackage + "." + file.getName().replace(".class", "");
					Class<?> classTemp = null;
					try {
						// A class that cannot be found is logged and skipped, and the scan
						// continues with the next file.
						classTemp = classloader.loadClass(className);
						// Only classes carrying RestfulClient are collected.
						if(classTemp.isAnnotationPresent(RestfulClient.class)){
							classNames.add(classTemp);
						}
					} catch (ClassNotFoundException e) {
		                LOGGER.error(className+"无法loadclass，无法注册restfulClient");
					}
				}
			}
		}
     }
	

}
