/*
 * Keeps one shared ServiceFactory subclass instance, created lazily under double-checked locking.
 * Each createService variant returns null whatever its arguments, and the remoteCall and
 * returnToObject hooks throw NotImplementedException on every call.
 */
package com.brabelor.framework.api.service;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

public class WebServiceFactory extends ServiceFactory {

	protected WebServiceFactory() {
	}
	/**
	 * Volatile is what makes the double-checked locking hold: no thread can see a reference to a
	 * partly constructed factory.
	 */
	private static volatile WebServiceFactory factory = null;
	

	public static WebServiceFactory getInstance() {
		// This unlocked check lets every call after the first creation skip synchronization.
		if (factory == null) {
			synchronized (WebServiceFactory.class) {
                // Rechecking under the lock stops two threads that both passed the first check
                // from each creating an instance.
                if (factory == null) {
                	factory = new WebServiceFactory();
                }
			}
        }		
		return factory;
	}
	
	@Override
	public <T> T createService(Class<T> ServiceInterface) throws ServiceException {		
		// Returns null for any interface passed in.
		return null;
	}
	
	@Override
	public <T> T createService(ServiceMap serviceMap) throws ServiceException {
	
		return null;
	}
	
	@Override
	public <T> T createService(String svcId) throws ServiceException {
	
		return null;
	}
	
	@Override
	public <T> T createService(String svcId, boolean needNewService) throws ServiceException {
		
		return null;
	}	
	
	/**
	 * 调用远程服务
	 */
	@Override
	protected String remoteCall(ServiceMap serviceMap, Method method, Object[] objects, Class<?> returnType, Map<String, String> others) throws Exception
	{
		throw new NotImplementedException();
	}
	
	/**
	 * 返回结果类型转换
	 */
	@Override
	protected Object returnToObject(ServiceMap serviceMap, Method method, String returnStr, Class<?> returnType) throws Exception
	{
		throw new NotImplementedException();
	}

	@Override
	public <T> T createServiceByVersion(Class<T> ServiceInterface, ServiceVersion serviceVersion) throws ServiceException {
		return null;
	}
	
	@Override
	public <T> T createServiceByImplClass(Class<T> ServiceInterface, String implClass) throws ServiceException {
		return null;
	}
	/**
	 * Like the other creation methods, returns null whatever the custom string holds.
	 */
	@Override
	public <T> T createServiceByCustom(Class<T> ServiceInterface, String custom) throws ServiceException {
		return null;
	}
}
