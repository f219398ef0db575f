/*
 * Creates service instances, either by instantiating the implementation class when the application
 * context maps the service to the local application, or by building a JDK dynamic proxy around the
 * private InterfaceHandler. Every call on such a proxy goes to the subclass's remoteCall, and the
 * string it returns is converted back by returnToObject; subclasses supply only these two
 * transport hooks. Creation errors are wrapped in ServiceException. When the mapped target
 * application is not in the started state, the message asks the user to restart that application
 * and does not carry the original cause.
 */
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.common.ApplicationState;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.service.PlatformServiceProxy;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

/**
 * <p>
 * Title: 服务工厂类
 * </p>
 * 负责创建服务实例的工厂基类。本应用内的服务直接实例化，其他服务使用jdk的动态代理方式生成该服务的代理服务。
 */
public abstract class ServiceFactory {
	protected ServiceFactory() {
	}

	/**
	 * 通过服务接口创建一个服务实例
	 * 
	 * @param <T>
	 *            服务类型
	 * @param serviceInterface
	 *            服务接口
	 * @return 接口的实现类，如果该接口只有远端的实现类的话，返回一个对应的代理类。
	 * @throws ServiceException
	 *             如果出现错误，抛出一个ServiceException。
	 */
	public <T> T createService(Class<T> serviceInterface) throws ServiceException {
		Object obj = null;
		ServiceMap serviceMap = null;
		try {
			String svcId = "";
			// The interface's simple name is the lookup key, so for an interface com.x.FooService
			// the service map is looked up under "FooService".
			svcId = serviceInterface.getSimpleName();
			// getServiceMap may return null, and a null map takes the proxy branch below.
			serviceMap = ((AppContext) ContextFactory.getContext()).getServiceMap(svcId);
			
			// The app codes are compared case-insensitively, so "APP1" and "app1" both count as
			// local. A map whose getApp() is null throws here and is reported through the generic
			// error branch, because the state check in the catch needs a non-null app.
			if (serviceMap != null&& serviceMap.getApp().getAppCode().equalsIgnoreCase(ContextFactory.getContext().getLocalAppInfo().getAppCode())) {
				String svcName = serviceMap.getServiceInfo().getClassName();
				// The implementation is created reflectively, so the configured class must have an
				// accessible no-arg constructor.
				obj = Class.forName(svcName).newInstance();
			}else{
				InterfaceHandler intr = new InterfaceHandler(this, serviceInterface);
				// The proxy class is defined in the concrete factory's class loader, so
				// serviceInterface must be visible from that loader.
				obj = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { serviceInterface }, intr);
			}	
		} catch (Exception ex) {
			/**
			 * 如服务地址配置里面的目标应用当前状态不是运行状态，则提示用户重新开启目标应用。
			 */
			if(serviceMap!=null&&serviceMap.getApp()!=null&&serviceMap.getApp().getState()!=ApplicationState.started){
				String mes = "应用【"+serviceMap.getApp().getAppName()+"】未正常启动，请在应用管理菜单下重新开启本应用。";
				// The restart message is wrapped into a return-info string of type "Fault" with
				// the system-info constant, so it reaches the user in the MVC return format.
				String retInfo = ReturnInfoGenerator.getCustomerInfoStr(mes, "Fault",MvcConstant._SYS_INFO);
				throw new ServiceException(retInfo);
			}else{
			    // Any other failure keeps the original exception as the cause.
			    throw new ServiceException("创建服务" + serviceInterface.toString() + "出错.", ex);
			}
		}
		// The cast is unchecked, so a type mismatch shows up as a ClassCastException at the
		// caller's assignment.
		return (T) obj;
	}

	
	/**
	 * 通过服务名创建一个服务实例
	 * 
	 * @param svcId
	 *            服务编号
	 * @return 接口的实现类
	 * @throws ServiceException
	 *             如果出现错误，抛出一个ServiceException。
	 */
	public <T> T createService(String svcId) throws ServiceException {
		Object obj = null;
		String serviceName = "";
		ServiceMap serviceMap = null;
		try {
			serviceMap = ((AppContext) ContextFactory.getContext()).getServiceMap(svcId);
			
			// The local-application test is the same as in the interface variant, but the lookup
			// key is the caller's svcId itself.
			if (serviceMap != null&& serviceMap.getApp().getAppCode().equalsIgnoreCase(ContextFactory.getContext().getLocalAppInfo().getAppCode())) {
				String svcName = serviceMap.getServiceInfo().getClassName();
				obj = Class.forName(svcName).newInstance();
			}else{			 
                PlatformServiceProxy proxy = new PlatformServiceProxy();
                // In the remote case the map from the context is replaced by one fetched from
                // PlatformServiceProxy by service code. The catch block then checks the state of
                // this replacement.
                serviceMap = proxy.getServiceMapByServiceCode(svcId);
                serviceName = serviceMap.getInterfaceName();
                // The explicit interface name is preferred. An empty value, which is ServiceMap's
                // default, falls back to the interface recorded in the service info.
                if (serviceName == null || "".equals(serviceName)) {
                    serviceName =  serviceMap.getServiceInfo().getInteface();
                }
                // Class.forName resolves the interface through this class's own loader, unlike
                // createServiceForOSGI, which uses the target application's loader.
                Class<?> serviceInterface = Class.forName(serviceName);
                InterfaceHandler intr = new InterfaceHandler(this, serviceInterface);
                obj = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { serviceInterface }, intr);
			}
		}catch(Exception ex){
			/**
			 * 如服务地址配置里面的目标应用当前状态不是运行状态，则提示用户重新开启目标应用。
			 */
			if(serviceMap!=null&&serviceMap.getApp()!=null&&serviceMap.getApp().getState()!=ApplicationState.started){
				String mes = "应用【"+serviceMap.getApp().getAppName()+"】未正常启动，请在应用管理菜单下重新开启本应用。";
				// Unlike the other variants, this message is thrown as plain text without the
				// return-info wrapping.
				throw new ServiceException(mes);
			}else{
			    throw new ServiceException("创建服务" + svcId + "出错.", ex);
			}
		}
		return (T) obj;
	}
	
	/**
	 * 通过服务接口创建一个服务代理实例
	 * 
	 * @param svcId
	 *            服务编号
	 * @param clazz
	 *            服务接口
	 * @return 接口的代理实例
	 * @throws ServiceException
	 *             如果出现错误，抛出一个ServiceException。
	 */
	public <T> T createService(String svcId,Class<T> clazz) throws ServiceException {
		Object obj = null;
		try {
			// No lookup is done here: a proxy is always built, and svcId only appears in the error
			// message.
			InterfaceHandler intr = new InterfaceHandler(this, clazz);
			// The proxy is defined in clazz's own loader, so the interface always resolves where
			// the caller obtained it.
			obj = java.lang.reflect.Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, intr);	
		}catch(Exception ex){
			throw new ServiceException("创建服务" + svcId + "出错.", ex);
		}
		return (T) obj;
	}

	/**
	 * 通过服务名创建一个服务实例，使用目标应用的类加载器加载服务接口。
	 * 
	 * @param svcId
	 *            服务编号
	 * @return 接口的代理实例
	 * @throws ServiceException
	 *             如果出现错误，抛出一个ServiceException。
	 */
	public final <T> T createServiceForOSGI(String svcId) throws ServiceException {
		Object obj = null;
		String serviceName = "";
		ServiceMap serviceMap = null;
		try {
			PlatformServiceProxy proxy = new PlatformServiceProxy();
			serviceMap = proxy.getServiceMapByServiceCode(svcId);
			serviceName = serviceMap.getInterfaceName();
			if (serviceName == null || "".equals(serviceName)) {
				serviceName = serviceMap.getServiceInfo().getInteface();
			}
			String appCode = serviceMap.getApp().getAppCode();
			// The target application's loader both loads the interface and defines the proxy, so
			// the proxy implements the interface as that application's bundle sees it.
			ClassLoader classLoader = YssContextFactory.getInstance().getClassLoderByAppCode(appCode);
			Class<?> serviceInterface = classLoader.loadClass(serviceName);
			InterfaceHandler intr = new InterfaceHandler(this, serviceInterface);
			obj = java.lang.reflect.Proxy.newProxyInstance(classLoader, new Class[] { serviceInterface }, intr);
		} catch (Exception ex) {
			/**
			 * 如服务地址配置里面的目标应用当前状态不是运行状态，则提示用户重新开启目标应用。
			 */
			if(serviceMap!=null&&serviceMap.getApp()!=null&&serviceMap.getApp().getState()!=ApplicationState.started){
				String mes = "应用【"+serviceMap.getApp().getAppName()+"】未正常启动，请在应用管理菜单下重新开启本应用。";
				String retInfo = ReturnInfoGenerator.getCustomerInfoStr(mes, "Fault",MvcConstant._SYS_INFO);
				throw new ServiceException(retInfo);
			}else{
			    throw new ServiceException("创建服务" + svcId + "出错.", ex);
			}
		}
		return (T) obj;
    }

	/**
	 * 通过服务映射创建一个服务实例
	 */
	public <T> T createService(ServiceMap serviceMap) throws ServiceException {
		throw new NotImplementedException();
	}

	/**
	 * 通过服务名创建一个服务实例，needNewService的含义见ServiceMapUtil.getServiceMaps(String, boolean)
	 */
	public <T> T createService(String svcId, boolean needNewService) throws ServiceException {
		throw new NotImplementedException();
	}

	/**
	 * 创建指定版本的服务实例
	 */
	public <T> T createServiceByVersion(Class<T> serviceInterface, ServiceVersion version) throws ServiceException {
		throw new NotImplementedException();
	}

	/**
	 * 创建指定实现类的服务实例
	 */
	public <T> T createServiceByImplClass(Class<T> serviceInterface, String implClass) throws ServiceException {
		throw new NotImplementedException();
	}

	/**
	 * 创建指定custom的服务实例
	 */
	public <T> T createServiceByCustom(Class<T> serviceInterface, String custom) throws ServiceException {
		throw new NotImplementedException();
	}

	/**
	 * 调用远端服务
	 * 
	 * @param serviceMap
	 *            服务映射，没有时为null
	 * @param method
	 *            调用的方法
	 * @param args
	 *            调用参数
	 * @param serviceIface
	 *            服务接口
	 * @param others
	 *            其他信息，如服务调用链的rootId、parentId
	 * @return 调用结果转换成的字符串
	 * @throws Exception
	 */
	protected abstract String remoteCall(ServiceMap serviceMap, Method method,
			Object[] args, Class<?> serviceIface, Map<String, String> others) throws Exception;

	/**
	 * 把返回值转换成对应类型的对象
	 * 
	 * @param serviceMap
	 *            服务映射，没有时为null
	 * @param method
	 *            调用的方法
	 * @param rst
	 *            结果字符串
	 * @param serviceIface
	 *            服务接口
	 * @return 转换后的对象
	 * @throws Exception
	 */
	protected abstract Object returnToObject(ServiceMap serviceMap,
			Method method, String rst, Class<?> serviceIface) throws Exception;

	/**
	 * <p>
	 * Title: 代理执行句柄
	 * </p>
	 * 
	 */
	private final class InterfaceHandler implements java.lang.reflect.InvocationHandler {
		/**
		 * This always holds the outer factory in the shown code, and its remoteCall and
		 * returnToObject supply the transport.
		 */
		private ServiceFactory factory;

		private Class<?> serviceInterface;

		public InterfaceHandler(ServiceFactory factory, Class<?> serviceInterface) {
			this.factory = factory;
			this.serviceInterface = serviceInterface;
		}

		/**
		 * JDK proxies also dispatch equals, hashCode and toString here, so those calls go remote
		 * as well. The service map is passed as null and the extra-info map starts empty.
		 */
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			String rst = factory.remoteCall(null, method, args, serviceInterface, new HashMap<String, String>());
			return factory.returnToObject(null, method, rst, serviceInterface);
		}

	}
}
