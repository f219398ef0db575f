/*
 * Builds client-side proxies for remote RESTful services described by a ServiceMap, using Apache
 * CXF JAX-RS clients wrapped in JDK dynamic proxies. createService(ServiceMap) finds the interface
 * class, builds a base URL from the node's IP and port, and picks one of two handlers. One passes
 * calls straight through when the interface itself carries @RestfulClient; the other maps
 * service-interface calls onto a separate controller interface. Before each request both handlers
 * call the static trace method, which in shell mode only opens a span and copies the returned
 * propagation entries into the client's headers; the handlers then report errorSpan and finishSpan
 * using that span id.
 */
package com.brabelor.framework.api.restful.factory;

import com.google.common.collect.Lists;
import com.brabelor.fomp.osgi.adapter.bridge.FompOsgiInvoker;
import com.brabelor.fomp.trace.TraceFromFomp;
import com.brabelor.fomp.trace.TraceToFomp;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.restful.CXFRestfulServiceFactory;
import com.brabelor.framework.api.restful.IRestfulConfigService;
import com.brabelor.framework.api.restful.IRestfulControllerTransform;
import com.brabelor.framework.api.restful.RestfulConfigServiceImpl;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.NotControllerLink;
import com.brabelor.framework.api.restful.annotations.RestfulClient;
import com.brabelor.framework.api.restful.config.MicroServiceConfig;
import com.brabelor.framework.api.restful.provider.CustomJsonProvider;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceFactory;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.ServiceVersion;
import com.brabelor.framework.api.util.JsonUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.apache.cxf.jaxrs.client.Client;
import org.apache.cxf.jaxrs.client.JAXRSClientFactory;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.jaxrs.impl.MetadataMap;

public class RestfulRemoteServiceFactory extends ServiceFactory {
	
	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a partly
	 * constructed factory to another thread.
	 */
	private static volatile RestfulRemoteServiceFactory factory = null;
	private static final String FOMP_TRACE_FILTER_KEY = "OSGI_TRACE_CENTER";
	private final static Logger LOGGER = LogManager.getLogger(RestfulRemoteServiceFactory.class);
	/**
	 * One provider owned by the singleton; its mapper is set once in the constructor and it is
	 * handed out by getCustomProviders.
	 */
	CustomJsonProvider myJsonProvider = new CustomJsonProvider();

	/**
	 * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
	 * second check inside the lock stops two racing threads from each creating an instance.
	 */
	public static RestfulRemoteServiceFactory getInstance() {
		if (factory == null) {
			synchronized (RestfulRemoteServiceFactory.class) {
				if (factory == null) {
					factory = new RestfulRemoteServiceFactory();
				}
			}
		}
		return factory;
	}
	
	private RestfulRemoteServiceFactory() {
		super();
		// Creating this factory also touches the CXF service factory singleton, so that singleton
		// must be obtainable when getInstance first runs.
		this.myJsonProvider.setMapper(CXFRestfulServiceFactory.getInstance().getObjectMapper());
	}

	public List<Object> getCustomProviders() {
		List<Object> providers = new ArrayList<Object>();
		providers.add(myJsonProvider);
		// Callers cannot add or remove providers, but the element is this factory's own shared
		// provider instance.
		return Collections.unmodifiableList(providers);
	}


	@Override
	public <T> T createService(Class<T> ServiceInterface) throws ServiceException {
		// Every overload except createService(ServiceMap) throws NotImplementedException, so
		// proxies can only be built from a ServiceMap.
		throw new NotImplementedException("请使用YssServiceFactory");
	}

	@Override
	public <T> T createServiceByCustom(Class<T> ServiceInterface, String custom) throws ServiceException {
		throw new NotImplementedException("请使用YssServiceFactory");
	}

	@Override
	public <T> T createServiceByVersion(Class<T> ServiceInterface, ServiceVersion version) throws ServiceException {
		throw new NotImplementedException("请使用YssServiceFactory");
	}

	@Override
	public <T> T createServiceByImplClass(Class<T> ServiceInterface, String implClass) throws ServiceException {
		throw new NotImplementedException("请使用YssServiceFactory");
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T createService(ServiceMap serviceMap) throws ServiceException {
		// Any protocol other than RESTFUL is rejected before any class lookup or client creation
		// happens.
		if (serviceMap.getProtocol() != Protocol.RESTFUL) {
			throw new YssRuntimeException("协议" + serviceMap.getProtocol() + "错误，只支持RESTFUL");
		}
		
		//首选获取本地已注册过的接口
		Class<?> clazz = serviceMap.getInterfaceClazzLocal();
		// Lookup order is the locally registered class, then the map's interface class, then
		// loading by name through this class's loader; a ClassNotFoundException is swallowed so
		// the null check below reports the interface name instead.
		if (clazz == null) {
			clazz = serviceMap.getInterfaceClazz();
		}
		if (clazz == null) {
			try {
				clazz = this.getClass().getClassLoader()
					.loadClass(serviceMap.getInterfaceName());
			} catch (ClassNotFoundException e1) {
				//do nothing
			}
		}
		if (clazz == null) {
			throw new YssRuntimeException("restful代理调用出错，无法找到对应的接口class信息,interfaceName:" + serviceMap.getInterfaceName());
		}
		
		
		String baseBaseAddress = "http://" + serviceMap.getApp().getNode().getIp() + ":"
				+ serviceMap.getApp().getNode().getPort() + "/";
		Object cxfJarxProxy = null;
		//是否是controller类
		boolean isControllerClazz = clazz.isAnnotationPresent(RestfulClient.class);
		// Without @RestfulClient on the interface, the map must supply a controller interface that
		// carries @RestfulClient; otherwise the annotation lookup on the next line fails with a
		// NullPointerException.
		Class<?> controllerClazz = isControllerClazz ? clazz : serviceMap.getControllerInterfaceClass();

		//是否osgi类型cxf服务
		boolean isOsgiRestfulService = controllerClazz.getAnnotation(RestfulClient.class).isOsgiRestful();

		if (isOsgiRestfulService) {
			baseBaseAddress += "YSSUCOBRIDGE/ws/";
			if(StringUtils.isNotBlank(serviceMap.getRestfulUrl())){
				baseBaseAddress += serviceMap.getRestfulUrl();
			}else{
				baseBaseAddress += controllerClazz.getName().replaceAll("\\.", "/");
			}
		}

		// Each created client gets its own provider, sharing the CXF service factory's ObjectMapper.
		CustomJsonProvider jsonProvider = new CustomJsonProvider();
		jsonProvider.setMapper(CXFRestfulServiceFactory.getInstance().getObjectMapper());
		jsonProvider.setControllerClass(controllerClazz);
		// Mapping mode: the CXF client is typed to the controller interface, while the JDK proxy
		// implements the service interface and RestfulInvocationHandler translates between them;
		// the true argument asks CXF for a thread-safe client.
		if (isControllerClazz == false) {
			cxfJarxProxy = JAXRSClientFactory.create(baseBaseAddress, controllerClazz,
					Lists.newArrayList(jsonProvider), true);
			RestfulInvocationHandler restfulInvocationHandler = new RestfulInvocationHandler(cxfJarxProxy, serviceMap,
					clazz);
			// Building this message reads @Path from the controller, so a controller without @Path
			// fails here with a NullPointerException even though the proxy is already created.
			LOGGER.debug("倒挂模式-创建restful代理成功，serviceClass:{},controllerClass:{},serviceId:{},controllerPath:{}", clazz,
					controllerClazz, serviceMap.getServiceId(), baseBaseAddress
							+ controllerClazz.getAnnotation(Path.class).value());
			return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz },
					restfulInvocationHandler);
		} else {
			// Direct mode: the same interface types both the CXF client and the JDK proxy, so
			// calls can be forwarded unchanged.
			cxfJarxProxy = JAXRSClientFactory.create(baseBaseAddress, clazz,
					Lists.newArrayList(jsonProvider), true);

			RestfulInvocationCleanHandler restfulInvocationCleanHandler = new RestfulInvocationCleanHandler(
					cxfJarxProxy, clazz);
			LOGGER.debug("创建restful代理成功，controllerClass:{},serviceId:{},controllerPath:{}", clazz,
					serviceMap.getServiceId(), baseBaseAddress + clazz.getAnnotation(Path.class).value());
			return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz },
					restfulInvocationCleanHandler);
		}
	}
	
	/**
	 * 实现cxf调用链跟踪<br>
	 *
	 * @param cxfJarxProxy cxf客户端代理
	 * @param name 方法名
	 * @param serviceClass 服务类名
	 * @param httpMethod http方法
	 * @return fomp返回的追踪信息，非shell模块或未记录时为null
	 */
	private static TraceFromFomp trace(
		Object cxfJarxProxy,
		String name,
		String serviceClass,
		String httpMethod
	){
		// The configuration is read again on every traced call, so a change to the shell flag
		// takes effect on the next request.
		IRestfulConfigService  restfulConfigService = new RestfulConfigServiceImpl();
		MicroServiceConfig restfulConfig = restfulConfigService.getConfig();
		//非shell模块则直接返回
		if(!restfulConfig.isShell()){
			return null;
		}

		TraceFromFomp traceFromFomp = null;

		//准备fomp的追踪信息对象
		TraceToFomp traceToFomp = new TraceToFomp();
		traceToFomp.setType("startSpan");
		traceToFomp.setSpanName(name);
		//获取系统标准字段
		Client client = WebClient.client(cxfJarxProxy);
		// The URL reported is the client's current URI, which is the client's base address plus
		// any path it is already positioned on.
		String httpUrl = client.getCurrentURI().toString();
		traceToFomp.setMethodName(name);
		traceToFomp.setHttpMethod(httpMethod);
		traceToFomp.setHttpUrl(httpUrl);
		traceToFomp.setServiceClass(serviceClass);

		String result = "";
		try {
			// A failure is only logged; result then stays "", so no span is parsed, null is
			// returned and the handlers report nothing further for this call.
			result = FompOsgiInvoker.invokeFomp(FOMP_TRACE_FILTER_KEY, JsonUtil.toString(traceToFomp));
		} catch (Exception e) {
			LOGGER.error("记录fomp下的追踪链出错", e);
		}

		// Any non-empty reply is parsed as a TraceFromFomp; its span id is then reused for the
		// matching errorSpan and finishSpan reports.
		if(!"".equals(result)){
			traceFromFomp = JsonUtil.toBean(result, TraceFromFomp.class);
			if (MapUtils.isNotEmpty(traceFromFomp.getPropagation())) {
				// 将追踪传播信息写入请求头
				Iterator<Map.Entry<String, String>> it = traceFromFomp.getPropagation().entrySet().iterator();
				// Each propagation entry becomes a single-valued request header on this same CXF
				// client, so it is sent with the call that follows.
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					MultivaluedMap<String, String> header = new MetadataMap<String, String>();
					header.putSingle(entry.getKey(), entry.getValue());
					WebClient.client(cxfJarxProxy).headers(header);
				}
				return traceFromFomp;
			}
		}
		return traceFromFomp;
	}

	static class RestfulInvocationCleanHandler implements InvocationHandler {

		/**
		 * The CXF client proxy that does the real HTTP work; the handler only adds tracing around
		 * it.
		 */
		private final Object cxfRsProxy;
		private final Class<?> controllerClass;

		RestfulInvocationCleanHandler(Object cxfRsProxy, Class<?> controllerClass) {
			this.cxfRsProxy = cxfRsProxy;
			this.controllerClass = controllerClass;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Only @GET counts as GET; a method with any other annotation, or with none, is
			// reported to tracing as POST.
			String httpMethod = method.isAnnotationPresent(GET.class) ? "GET" : "POST";

			TraceFromFomp traceFromFomp =  trace(cxfRsProxy, method.getName(),controllerClass.getName(),httpMethod);

			Object result = null;
			try {
				// The Method from the JDK proxy can be invoked on the CXF proxy directly because
				// both implement the same interface.
				result = method.invoke(this.cxfRsProxy, args);
			} catch (Throwable e) {
				// Unwrapping the reflection wrapper makes the caller and the error span see the
				// remote call's own exception and message.
				if (e instanceof InvocationTargetException && e.getCause() != null) {
					e = e.getCause();
				}
				// Without a span from trace nothing is reported; with one, a failed call sends
				// errorSpan here and then finishSpan in the finally block, in that order.
				if(traceFromFomp!=null){
					//准备fomp的追踪信息对象
					TraceToFomp traceToFomp = new TraceToFomp();
					traceToFomp.setType("errorSpan");
					traceToFomp.setSpanError(e.getMessage());
					traceToFomp.setSpanId(traceFromFomp.getSpanId());
					try {
						FompOsgiInvoker.invokeFomp(FOMP_TRACE_FILTER_KEY, JsonUtil.toString(traceToFomp));
					} catch (Exception ex) {
						LOGGER.error("记录fomp下的追踪链出错", ex);
					}
				}
				// The exception is rethrown after reporting, so tracing never hides a failure from
				// the caller.
				throw e;
			} finally {
				// Runs on success and on failure, so every span opened by trace gets exactly one
				// finishSpan.
				if(traceFromFomp!=null){
					//准备fomp的追踪信息对象
					TraceToFomp traceToFomp = new TraceToFomp();
					traceToFomp.setType("finishSpan");
					traceToFomp.setSpanId(traceFromFomp.getSpanId());
					try {
						FompOsgiInvoker.invokeFomp(FOMP_TRACE_FILTER_KEY, JsonUtil.toString(traceToFomp));
					} catch (Exception ex) {
						LOGGER.error("记录fomp下的追踪链出错", ex);
					}

				}
			}
			return result;
		}

	}

	static class RestfulInvocationHandler implements InvocationHandler {
		// 当前代理后台restful服务
		private final Object cxfRsProxy;
		/**
		 * Kept so the HTTP verb can be read from the controller interface's annotations for each
		 * call.
		 */
		private final ServiceMap serviceMap;
		private final Class<?> serviceClass;

		RestfulInvocationHandler(Object cxfRsProxy, ServiceMap serviceMap, Class<?> serviceClass) {
			this.cxfRsProxy = cxfRsProxy;
			this.serviceMap = serviceMap;
			this.serviceClass = serviceClass;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Method proxyMethod = null;
			String methodName = "";
			Class[] methodArguTypes = null;
			Object[] proxyMethodArgus = null;

			// Methods marked NotControllerLink are refused before any lookup or tracing, with the
			// proxy class and method name in the message.
			if (method.isAnnotationPresent(NotControllerLink.class)) {
				throw new YssRuntimeException(proxy.getClass().getName() + "#" + method.getName() + "不支持restful调用，因为标注了NotControllerLink注解");
			}
			IRestfulControllerTransform restuflControllerTransform = null;
			// 是否有倒挂注解，有则按倒挂规则取值
			if (method.isAnnotationPresent(LinkControllerMethod.class)) {
				LinkControllerMethod linkControllerMethod = method.getAnnotation(LinkControllerMethod.class);
				methodName = linkControllerMethod.value();
				methodArguTypes = linkControllerMethod.arguTypes();
				if (methodArguTypes.length == 0) {
					methodArguTypes = method.getParameterTypes();
				}
				// 从自定义过滤器来定义参数转换及返回转换
				restuflControllerTransform = (IRestfulControllerTransform) linkControllerMethod.customTransform()
						.newInstance();
				// A new transform instance is created per call by reflection, so its class needs
				// an accessible no-argument constructor; it converts the service arguments into
				// the controller method's arguments.
				proxyMethodArgus = restuflControllerTransform.transformArgu(serviceClass, method, args);
			} else {
				methodName = method.getName();
				methodArguTypes = method.getParameterTypes();
				proxyMethodArgus = args;
			}

			// 获取controller class里面有没有这个方法
			proxyMethod = cxfRsProxy.getClass().getMethod(methodName, methodArguTypes);
			// The lookup above needs an exact name and parameter-type match on the CXF proxy and
			// throws NoSuchMethodException otherwise, before any span is opened.
			LOGGER.debug("restful代理调用类方法寻找结果为,method:{},argus:{}", proxyMethod, Arrays.asList(methodArguTypes));

			// The verb is read from the controller interface rather than from the CXF proxy's
			// generated class; this lookup uses the same name and types, so it has the same
			// exact-match requirement.
			String httpMethod = serviceMap.getControllerInterfaceClass().getMethod(methodName, methodArguTypes).isAnnotationPresent(  GET.class)?"GET":"POST";

			TraceFromFomp traceFromFomp =  trace(cxfRsProxy, methodName,serviceClass.getName(),httpMethod);
			Object result = null;
			try {

				// The call receives the transformed arguments in mapped mode and the caller's
				// original arguments otherwise.
				result = proxyMethod.invoke(cxfRsProxy, proxyMethodArgus);
				// 返回值二次转换
				if (restuflControllerTransform != null) {
					// The return conversion runs only after a successful call; an exception from
					// transformReturn is handled and reported like a failed remote call.
					result = restuflControllerTransform.transformReturn(serviceClass, method, result);
				}
			} catch (Throwable e) {
				if (e instanceof InvocationTargetException && e.getCause() != null) {
					e = e.getCause();
				}
				if(traceFromFomp!=null){
					//准备fomp的追踪信息对象
					TraceToFomp traceToFomp = new TraceToFomp();
					traceToFomp.setType("errorSpan");
					traceToFomp.setSpanError(e.getMessage());
					traceToFomp.setSpanId(traceFromFomp.getSpanId());
					try {
						FompOsgiInvoker.invokeFomp(FOMP_TRACE_FILTER_KEY, JsonUtil.toString(traceToFomp));
					} catch (Exception ex) {
						LOGGER.error("记录fomp下的追踪链出错", ex);
					}
				}
				throw e;
			} finally {
				if(traceFromFomp!=null){
					//准备fomp的追踪信息对象
					TraceToFomp traceToFomp = new TraceToFomp();
					traceToFomp.setType("finishSpan");
					traceToFomp.setSpanId(traceFromFomp.getSpanId());
					try {
						FompOsgiInvoker.invokeFomp(FOMP_TRACE_FILTER_KEY, JsonUtil.toString(traceToFomp));
					} catch (Exception ex) {
						LOGGER.error("记录fomp下的追踪链出错", ex);
					}

				}
			}

			return result;
		}

	}

	/**
	 * Like the other unsupported overloads, both service-id variants always throw
	 * NotImplementedException.
	 */
	@Override
	public <T> T createService(String svcId) throws ServiceException {
		throw new NotImplementedException("请使用YssServiceFactory");
	}

	@Override
	public <T> T createService(String svcId, boolean needNewService) throws ServiceException {
		throw new NotImplementedException("请使用YssServiceFactory");
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected String remoteCall(ServiceMap serviceMap, Method method, Object[] args, Class<?> clazz,
			Map<String, String> others) throws Exception {
		return "";
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Object returnToObject(ServiceMap serviceMap, Method method, String retString, Class<?> clazz)
			throws Exception {
		return new Object();
	}
}
