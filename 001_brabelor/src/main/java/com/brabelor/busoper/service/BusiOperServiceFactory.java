/*
 * Provides one shared service factory for the business operation module that hands each service
 * request on to YssServiceFactory. Each create method forwards its arguments unchanged and returns
 * whatever YssServiceFactory returns, letting its ServiceException pass through. The private
 * constructor leaves getInstance as the only way to obtain the factory.
 */
package com.brabelor.busoper.service;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceFactory;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.ServiceVersion;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

public final class BusiOperServiceFactory
  extends ServiceFactory
{
  private BusiOperServiceFactory() {}
  
  private static BusiOperServiceFactory factory = null;
  
  public static BusiOperServiceFactory getInstance()
  {
    // Created on the first call; later calls get the same instance.
    if (factory == null) {
      factory = new BusiOperServiceFactory();
    }
    return factory;
  }
  
  @Override
  public <T> T createService(Class<T> ServiceInterface)
    throws ServiceException
  {
    // Delegates to the YssServiceFactory singleton, so how the service is located and built is
    // decided there.
    return YssServiceFactory.getInstance().createService(ServiceInterface);
  }
  
  @Override
  public <T> T createServiceByVersion(Class<T> ServiceInterface, ServiceVersion version)
    throws ServiceException
  {
    return YssServiceFactory.getInstance().createServiceByVersion(ServiceInterface, version);
  }
  
  @Override
  public <T> T createService(ServiceMap serviceMap)
    throws ServiceException
  {
    return YssServiceFactory.getInstance().createService(serviceMap);
  }
  
  @Override
  public <T> T createService(String svcId)
    throws ServiceException
  {
    return YssServiceFactory.getInstance().createService(svcId);
  }
  
  @Override
  public <T> T createService(String svcId, boolean needNewService)
    throws ServiceException
  {
    // needNewService is passed through untouched; its effect is decided by YssServiceFactory.
    return YssServiceFactory.getInstance().createService(svcId, needNewService);
  }
  
  @Override
  protected String remoteCall(ServiceMap serviceMap, Method method, Object[] args, Class<?> clazz, Map<String, String> others)
    throws Exception
  {
    throw new NotImplementedException();
  }
  
  @Override
  protected Object returnToObject(ServiceMap serviceMap, Method method, String retString, Class<?> clazz)
    throws Exception
  {
    throw new NotImplementedException();
  }
  
  @Override
  public <T> T createServiceByImplClass(Class<T> ServiceInterface, String implClass)
    throws ServiceException
  {
    return YssServiceFactory.getInstance().createServiceByImplClass(ServiceInterface, implClass);
  }
  
  @Override
  public <T> T createServiceByCustom(Class<T> ServiceInterface, String custom)
    throws ServiceException
  {
    return YssServiceFactory.getInstance().createServiceByCustom(ServiceInterface, custom);
  }
}
