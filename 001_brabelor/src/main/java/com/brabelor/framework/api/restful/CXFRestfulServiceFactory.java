/*
 * Publishes a JAX-RS controller interface as a CXF REST endpoint through one lazily created
 * factory instance. publishRestfulService derives the address from the interface name and chooses
 * between one shared bean or a new bean per request. It attaches a JSON provider built on the
 * JsonUtil mapper plus an exception mapper, adds receive, dispatch and send interceptors, and then
 * creates the server.
 */
package com.brabelor.framework.api.restful;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brabelor.framework.api.restful.exception.RuntimeExceptionMapper;
import com.brabelor.framework.api.restful.provider.CustomJsonProvider;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.webservice.outside.xml.OWService;

import java.util.ArrayList;
import java.util.List;

import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.apache.cxf.jaxrs.lifecycle.PerRequestResourceProvider;
import org.apache.cxf.jaxrs.lifecycle.ResourceProvider;
import org.apache.cxf.jaxrs.lifecycle.SingletonResourceProvider;
import org.apache.cxf.phase.Phase;

/**
 * <pre>
 * Description: CXF restful 服务发布
 * </pre>
 */
public class CXFRestfulServiceFactory {

	private static CXFRestfulServiceFactory instance = null;

	/**
	 * Synchronized, so concurrent first calls still create only one factory. The instance field is
	 * the only state this class keeps.
	 */
	public synchronized static CXFRestfulServiceFactory getInstance() {
		if (instance == null) {
			instance = new CXFRestfulServiceFactory();
		}
		return instance;
	}

	/**
	 * restful服务端和客户端共用的JSON转换，与JsonUtil的设置相同
	 */
	public ObjectMapper getObjectMapper() {
		return JsonUtil.getMapperInstance();
	}

	/**
	 * 发布restful服务，地址为接口类名，如com.a.IFooController发布在"/com/a/IFooController"
	 * @param appCode 应用编码
	 * @param interfaceClass controller接口，带JAX-RS注解
	 * @param serviceBean 实现类的实例
	 * @param wservice restservice.xml中的服务配置，singleton为false时每次请求新建实现类的实例
	 */
	public void publishRestfulService(String appCode, Class<?> interfaceClass, Object serviceBean, OWService wservice) {
		JAXRSServerFactoryBean serverFactory = new JAXRSServerFactoryBean();
		// The regex \\. matches a literal dot, so every package separator in the interface name
		// becomes a slash.
		serverFactory.setAddress("/" + interfaceClass.getName().replaceAll("\\.", "/"));
		// 资源类为接口，RestfulClientInvokeProxyInterceptor按资源类上的RestfulClient注解分发
		serverFactory.setResourceClasses(interfaceClass);
		// With singleton set, serviceBean itself serves every request. Otherwise CXF builds a new
		// instance of serviceBean's class per request, and the passed instance supplies only its
		// class.
		ResourceProvider resourceProvider = wservice.isSingleton() ? new SingletonResourceProvider(serviceBean)
				: new PerRequestResourceProvider(serviceBean.getClass());
		serverFactory.setResourceProvider(interfaceClass, resourceProvider);

		// The JSON provider shares the mapper from getObjectMapper and is given the controller
		// interface. The exception mapper goes into the same provider list.
		CustomJsonProvider jsonProvider = new CustomJsonProvider();
		jsonProvider.setMapper(getObjectMapper());
		jsonProvider.setControllerClass(interfaceClass);
		List<Object> providers = new ArrayList<Object>();
		providers.add(jsonProvider);
		providers.add(new RuntimeExceptionMapper());
		serverFactory.setProviders(providers);

		// The receive and send interceptors run at PRE_STREAM on the inbound and outbound paths.
		// The dispatch interceptor takes no phase argument here and is added after the receive
		// one.
		serverFactory.getInInterceptors().add(new RestfulServiceReceiveInterceptor(Phase.PRE_STREAM));// 入拦截器
		serverFactory.getInInterceptors().add(new RestfulClientInvokeProxyInterceptor());// 客户端请求的插件分发
		serverFactory.getOutInterceptors().add(new RestfulServiceSendInterceptor(Phase.PRE_STREAM));// 出拦截器
		// The factory bean is local and the created server is not kept, so each call publishes a
		// separate endpoint.
		serverFactory.create();
	}
}
