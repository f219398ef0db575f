/*
 * Builds client proxies for remote services registered under the HTTP, OSGI or RESTFUL protocols.
 * Each public factory method looks up candidate service maps by interface name or service id and
 * keeps those with a matching protocol. Some also filter by version, implementation class or
 * custom tag. One map is chosen through ServiceBalanceUtil and handed to
 * createService(ServiceMap), which passes OSGI and RESTFUL maps to YssServiceFactory and wraps
 * HTTP maps in a JDK proxy. On each proxied call, HttpInvokeHandler records a child service-chain
 * entry, posts the serialized arguments to the target's remoteCall URL, and converts the
 * uncompressed JSON reply back to the method's return type through returnToObject.
 */
package com.brabelor.framework.api.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Strings;
import com.brabelor.fomp.trace.annotations.YssSpan;
import com.brabelor.fomp.trace.context.TraceApplicationContext;
import com.brabelor.fomp.trace.context.TraceApplicationStart;
import com.brabelor.fomp.trace.proxy.ITraceRemoteCallHandler;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.ServiceChainContext;
import com.brabelor.framework.api.context.ServiceInvokeStatus;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.balance.BalanceProtocol;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransParas;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.pojo.TransferStruct;
import com.brabelor.framework.api.servlet.util.ServerDataTransferClientData;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;
import com.brabelor.framework.util.ServiceMapUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 采用Http协议调用远程服务
 */
public class HttpServiceFactory extends ServiceFactory {
	/**
	 * Invocation handler behind every HTTP proxy; it also implements ITraceRemoteCallHandler so
	 * the tracing layer can wrap its remoteCall and still reach the factory through it.
	 */
	private class HttpInvokeHandler implements InvocationHandler,ITraceRemoteCallHandler<ServiceMap>
	{
		/**
		 * The factory that performs the HTTP call and the reply conversion; createService always
		 * passes the outer singleton here.
		 */
		protected ServiceFactory factory = null;
		protected ServiceMap serviceMap = null;
		/**
		 * Interface class used for argument and reply handling, taken from the caller-supplied
		 * override first; it may still be null, in which case remoteCall and returnToObject load
		 * the interface by name.
		 */
		protected Class<?> clazz;
		/**
		 * Tracing wrapper around this handler, created only when TraceApplicationStart.START is
		 * true at construction time; when null, invoke calls remoteCall directly.
		 */
		protected ITraceRemoteCallHandler<ServiceMap> proxy;
		public HttpInvokeHandler(ServiceFactory serviceFactory, ServiceMap serviceMap) {
			this.factory = serviceFactory;
			this.serviceMap = serviceMap;
			clazz = serviceMap.getInterfaceClazzLocal();
			if(clazz == null)
				clazz = serviceMap.getInterfaceClazz();
			
			if(TraceApplicationStart.START)
			{
			  // The trace proxy is built around this handler, so a call through it ends in this
			  // handler's remoteCall and then in the factory.
			  proxy = (ITraceRemoteCallHandler<ServiceMap>) TraceApplicationContext.newProxyInstance(ITraceRemoteCallHandler.class, this);
			}
		}
		
		/**
		 * Runs for every method called on the proxy, and JDK proxies also route equals, hashCode
		 * and toString here, so those become remote calls too.
		 */
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String rst = null;
			// Null when no chain is active, when the target is the chain-context service itself,
			// or when building the record failed early; all chain bookkeeping below is then
			// skipped.
			ServiceChainContext contextLocal = hanlderServiceChain(method,serviceMap);
			try {
			  // rootId and parentId travel to remoteCall, which passes them to HttpRequester only
			  // when both are present.
			  Map<String,String> others = new HashMap<>();
			  if(contextLocal != null){
				  others.put("rootId", contextLocal.getRootId());
				  // The new child record's selfId becomes the parentId sent to the remote side, so
				  // the remote work is recorded as a child of this call.
				  others.put("parentId", contextLocal.getSelfId());
			  }
			  
			  if(this.proxy != null){
			    rst = this.proxy.remoteCall(serviceMap, method, args, clazz, others);
			  }else{
				rst = remoteCall(serviceMap, method, args,clazz,others);  
			  }
			  // Conversion runs inside the try, so a reply that fails to parse is also recorded
			  // with ERROR status before the exception propagates.
			  Object result = factory.returnToObject(serviceMap, method, rst,clazz);
			  if(contextLocal != null){
				 contextLocal.setEndDateChain(new Date())
				             .setStatusChain(ServiceInvokeStatus.SUCCESS)
				             .syncDb();
			  }
			  
			  return result;
			}catch(Throwable ex) {
				if(contextLocal != null){
					contextLocal.setEndDateChain(new Date())
					            .setStatusChain(ServiceInvokeStatus.ERROR)
					            .setErrorStackTraceChain(ExceptionUtils.getFullStackTrace(ex))
					            .syncDb();
				  }
				throw ex;
			}
		}

		/**
		 * Target of the trace proxy; it forwards to the factory, which builds the request and
		 * returns the uncompressed JSON body.
		 */
		@Override
		public String remoteCall(ServiceMap serviceMap, Method method, Object[] args,Class<?> clazz,Map<String,String> others) throws Exception {
			
			return factory.remoteCall(serviceMap, method, args,clazz,others);
		}
	}
	
	private Logger logger = LogManager.getLogger(HttpServiceFactory.class);
	
	/**
	 * Instances come from getInstance; the protected constructor keeps other callers outside
	 * subclasses and the package from creating more.
	 */
	protected HttpServiceFactory() {

	}

	/**
	 * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
	 * partly constructed instance.
	 */
	private static volatile HttpServiceFactory factory = null;

	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * stops two racing threads from each creating one.
	 */
	public static HttpServiceFactory getInstance() {
		if (factory == null) {
			synchronized (HttpServiceFactory.class) {
				if (factory == null) {
					factory = new HttpServiceFactory();
				}
			}
		}
		return factory;
	}
	
	/**
	 * Creates and persists a RUNNING child record when the current thread's chain context has a
	 * rootId. Calls to IServiceChainContextService, compared ignoring case, are skipped, so
	 * recording a chain does not itself produce further chain records.
	 */
	private ServiceChainContext hanlderServiceChain(Method method,ServiceMap serviceMap){
		ServiceChainContext contextLocal = null;
		try{	
			String  serviceId = serviceMap.getServiceInfo().getClassId();
			if("IServiceChainContextService".equalsIgnoreCase(serviceId)){
				return null;
			}
			ServiceChainContext context = YssContextFactory.getInstance().getServiceChain(); 
			// An empty or null rootId means the caller is not inside a traced chain, so no child
			// record is made and null is returned.
			if(!StringUtils.isEmpty(context.getRootId())){
	          //设置子服务上下文信息	  
			  contextLocal = new ServiceChainContext();
			  contextLocal.setStatus(ServiceInvokeStatus.RUNNING);    //运行
			  contextLocal.setBeginDate(new Date()); //得到当前系统时间
			  // from is this server's RPC address and to is the target application's node address,
			  // both written as ip:port.
			  contextLocal.setFrom(RpcConstants.RPC_CONFIG.getIp()+":"+RpcConstants.RPC_CONFIG.getPort());  //调用人地址
			  contextLocal.setFromType("server");    //调用类型
			  contextLocal.setTo(serviceMap.getApp().getNode().getIp()+":"+serviceMap.getApp().getNode().getPort()); //远程地址
			  contextLocal.setFunCode(context.getFunCode());//功能
			  contextLocal.setImplClass(serviceMap.getServiceInfo().getClassName());//实现类
			  contextLocal.setMethodName(method.getName()); // 调用服务名
			  // The current context's selfId becomes the child's parentId, while the rootId is
			  // copied so the whole chain shares one root.
			  contextLocal.setParentId(context.getSelfId()); //上一个服务id   
			  contextLocal.setRootId(context.getRootId());
			  contextLocal.setServiceIdChain(serviceMap.getServiceInfo().getClassId())
			              .syncDb();//同步数据
			} 
		}catch(Throwable ex){
			// Failures are only logged; if syncDb throws after the context was built, the partly
			// filled context is still returned and used by invoke.
			logger.error("调用远程服务之前处理服务调用链失败",ex);
		}
		return contextLocal;
	}

	/**
	 * Returns null instead of throwing when no map list exists or when balancing finds no HTTP,
	 * OSGI or RESTFUL candidate.
	 */
	@Override
	public <T> T createService(Class<T> ServiceInterface) throws ServiceException {
		Set<ServiceMap> serviceMaps = YssContextFactory.getInstance().getFullServiceMapList(ServiceInterface.getName());
		if(serviceMaps == null)
			return null;
		
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() == Protocol.OSGI||sm.getProtocol() ==Protocol.RESTFUL)
				httpServiceMaps.add(sm);
		}
		// One of the filtered maps is chosen by ServiceBalanceUtil, and a null choice ends the
		// lookup with null.
		ServiceMap serviceMap = ServiceBalanceUtil.blanceService(httpServiceMaps);
		if(serviceMap == null)
			return null;
		// Stores the caller's Class on the chosen map, so the proxy and the reply conversion use
		// this exact class instead of loading the interface by name.
		serviceMap.setInterfaceClazzLocal(ServiceInterface);
		return createService(serviceMap);
	}
	//按负载均衡协议选择远程服务
	public <T> T createRemoteService(Class<T> ServiceInterface,BalanceProtocol bp) throws ServiceException {
		Set<ServiceMap> serviceMaps = YssContextFactory.getInstance().getFullServiceMapList(ServiceInterface.getName());
		
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() ==Protocol.RESTFUL)
				httpServiceMaps.add(sm);
		}
		ServiceMap serviceMap = ServiceBalanceUtil.blanceServiceWithProtocol(httpServiceMaps,bp);
		if(serviceMap == null)
			return null;
		serviceMap.setInterfaceClazzLocal(ServiceInterface);
		return createService(serviceMap);
	}

	@Override
	public <T> T createServiceByVersion(Class<T> ServiceInterface, ServiceVersion version) throws ServiceException {
		Set<ServiceMap> serviceMaps = YssContextFactory.getInstance().getFullServiceMapList(ServiceInterface.getName());
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() == Protocol.OSGI||sm.getProtocol() ==Protocol.RESTFUL) {
				if(version!=null) {
					if(version.toString().equalsIgnoreCase(sm.getServiceInfo().getVersion()))
					httpServiceMaps.add(sm);
				}else {
					httpServiceMaps.add(sm);
				}
			}	
		}
		ServiceMap serviceMap = ServiceBalanceUtil.blanceService(httpServiceMaps);
		if(serviceMap == null)
			return null;
		serviceMap.setInterfaceClazzLocal(ServiceInterface);
		return createService(serviceMap);
	}
	
	@Override
	public <T> T createService(ServiceMap serviceMap) throws ServiceException {
		// Only the three supported protocols may pass; any other protocol is rejected with a
		// ServiceException.
		if(serviceMap.getProtocol() != Protocol.HTTP&&serviceMap.getProtocol()!=Protocol.OSGI&&serviceMap.getProtocol() != Protocol.RESTFUL)
			throw new ServiceException("HttpServiceFactory只支持HTTP协议的服务");
		
		Class<?> clazz = serviceMap.getInterfaceClazzLocal();
		if(clazz == null)
			clazz = serviceMap.getInterfaceClazz();
		// OSGI and RESTFUL maps are delegated to YssServiceFactory; only HTTP maps reach the proxy
		// path below.
		if(serviceMap.getProtocol() == Protocol.OSGI||serviceMap.getProtocol() == Protocol.RESTFUL){
			return YssServiceFactory.getInstance().createService(serviceMap);
		} else{
			try {
				Class<?> ServiceInterface;
				// Resolution order: the known class first. With a bundle, try the bundle object's
				// class loader, then bundle.loadClass, then Class.forName. Without a bundle, use
				// the application's class loader if there is one, else Class.forName.
				if (clazz!=null) {
					ServiceInterface=clazz;
				} else {
					String appcode = serviceMap.getApp().getAppCode();
					BundleContextWrapper wrapper = YssContextFactory.getInstance().getBundleContext(appcode);
					if (wrapper==null) {
						ClassLoader loader = YssContextFactory.getInstance().getClassLoderByAppCode(appcode);
						if (loader==null) {
							ServiceInterface = Class.forName(serviceMap.getInterfaceName());
						} else {
							ServiceInterface=loader.loadClass(serviceMap.getInterfaceName());
						}
					} else {
						try {
							// Each failure falls through to the next loader; only a
							// ClassNotFoundException from the last Class.forName escapes and
							// becomes a ServiceException.
							ServiceInterface=wrapper.getBundle().getClass().getClassLoader().loadClass(serviceMap.getInterfaceName());
						} catch (Exception e) {
							try {
								ServiceInterface=wrapper.getBundle().loadClass(serviceMap.getInterfaceName());
							} catch (Exception e2) {
								ServiceInterface = Class.forName(serviceMap.getInterfaceName());
							}
							
						}
						
					}
				}
				// A fresh handler and proxy are made on every call, so a proxy keeps the map it
				// was created with.
				HttpInvokeHandler intr = new HttpInvokeHandler(this, serviceMap);
				// The proxy is defined in the interface's own class loader and implements only
				// that interface.
				return (T) Proxy.newProxyInstance(ServiceInterface.getClassLoader(), new Class[] { ServiceInterface }, intr);
			} catch (ClassNotFoundException e) {
				throw new ServiceException(e);
			}
		}
	}
	
	@Override
	public <T> T createService(String svcId) throws ServiceException {
		Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(svcId, false);
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() == Protocol.OSGI||sm.getProtocol() ==Protocol.RESTFUL)
				httpServiceMaps.add(sm);
		}
		ServiceMap serviceMap = ServiceBalanceUtil.blanceService(httpServiceMaps);
		if(serviceMap==null)
			throw new ServiceException("未找到服务实现，请核对:"+svcId);
		return createService(serviceMap);
	}
	
	@Override
	public <T> T createService(String svcId, boolean needNewService) throws ServiceException {
		Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(svcId, needNewService);
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() == Protocol.OSGI||sm.getProtocol() ==Protocol.RESTFUL)
				httpServiceMaps.add(sm);
		}
		ServiceMap serviceMap = ServiceBalanceUtil.blanceService(httpServiceMaps);
		if(serviceMap==null)
			throw new ServiceException("未找到服务实现，请核对:"+svcId);
		return createService(serviceMap);
	}
	
	/**
	 * Builds the request body from the arguments, posts it to the target's remoteCall URL, and
	 * returns the reply after StringUtil.uncompress.
	 */
	@Override
	@YssSpan
	protected String remoteCall(ServiceMap serviceMap,Method method, Object[] args,Class<?> clazz,Map<String,String> others) throws Exception{
		String json = "";
		String uri = "";
		try{
			Class<?> clazzTargetInterface = clazz;
			if(clazzTargetInterface == null){
				// Without a class from the handler, the interface is loaded by name through
				// Class.forName.
				clazzTargetInterface = Class.forName(serviceMap.getInterfaceName());
			}
			
			uri = getAppURL(serviceMap);
			
			HttpRequester http = new HttpRequester();
			// The chain ids go into the HTTP requester only when both rootId and parentId are
			// present.
			if(others.get("rootId")!= null && others.get("parentId")!=null){
				http = new HttpRequester(others.get("rootId"),others.get("parentId"));
			}
			String params = "";	
			//以下接口按接口名传参
			if(clazzTargetInterface.getName().equalsIgnoreCase("com.brabelor.framework.api.busoperservice.IBusiness")||clazzTargetInterface.getName().equalsIgnoreCase("com.brabelor.framework.api.dataservice.IKeyConvertDataService")||clazzTargetInterface.getName().equalsIgnoreCase("com.brabelor.framework.api.mvc.ICopyAbleFun")||clazzTargetInterface.getName().equalsIgnoreCase("com.brabelor.right.service.IDataRightProvider")){
				params = this.argsToParams2(serviceMap.getInterfaceName(), serviceMap.getServiceInfo().getClassName(),method.getName(), args);
			} else{
			   params = this.argsToParams(clazzTargetInterface,serviceMap.getServiceInfo().getClassName(),method.getName(), args);			
			}
			
			HttpResponse hr = http.send(params,uri,100000000);
			json = hr.getContent();
			json = StringUtil.uncompress(json);
			return json;
		}catch(Exception ex){
			// YssRuntimeException, such as the null-argument error from argsToParams, is rethrown
			// unchanged. Other exceptions are logged at info level and wrapped with the URL, which
			// is still empty if the failure came before getAppURL.
			if(ex instanceof YssRuntimeException){
				throw ex;
			}
			
			Logger logger = LogManager.getLogger(this.getClass());
			logger.info("调用远程服务"+method.getDeclaringClass().getSimpleName()+"."+method.getName()+"出错:"+ex.getMessage()); 
			throw new ServiceException("Url:"+uri+";调用远程服务"+method.getDeclaringClass().getSimpleName()+"."+method.getName()+"出错:"+ex.getMessage(),ex);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected Object returnToObject(ServiceMap serviceMap,Method method,String  retString,Class<?> clazzArg) throws Exception{
		Object obj=null;
		Type genericReturnType = method.getGenericReturnType();
		Class<?> serviceInterface=clazzArg;
		if (serviceInterface==null)
			serviceInterface=Class.forName(serviceMap.getInterfaceName());
		GenericPojo generic = serviceInterface.getAnnotation(GenericPojo.class);
		Class<?> genericClass=serviceMap.getGenericPojoClazzLocal();
		if (genericClass==null && generic!=null)
			genericClass=generic.pojo();
		if (ParameterizedType.class.isAssignableFrom(genericReturnType.getClass())) {
			ParameterizedType retType=(ParameterizedType)genericReturnType;
			// For a List return, the first type argument gives the element class. A type argument
			// that is not a Class, such as a type variable, makes the cast throw, and genericClass
			// is used instead when it exists.
			if (List.class.isAssignableFrom((Class<?>)retType.getRawType())) {
				Class<?> clazz=null;
				try {
					clazz=(Class<?>)retType.getActualTypeArguments()[0];

					// List<BasePojo> cannot be bound without a concrete class, so it needs
					// genericClass and returns early through toListBasePojos.
					if (clazz==BasePojo.class) {
						if (genericClass==null) {
							throw new YssRuntimeException("远程调用类："+serviceMap.getServiceInfo().getClassName()+"，方法："+method.getName()+"返回了List<BasePojo>，但并没有GenericPojo注解，请核对");
						}
						return toListBasePojos(retString, genericClass);
					}
				} catch (Exception e) {
					if (genericClass==null) {
						throw new YssRuntimeException("远程调用类："+serviceMap.getServiceInfo().getClassName()+"，方法："+method.getName()+"返回了List，但并没有GenericPojo注解，请核对");
					}
					clazz=genericClass;
				}
				// A per-map generic class overrides even a concrete declared element type such as
				// List<Foo>.
				if(serviceMap.getGenericPojoClazzLocal()!= null){
					clazz =serviceMap.getGenericPojoClazzLocal();
				}
				obj = JsonUtil.toList(retString, clazz);
			} else if (Hashtable.class.isAssignableFrom((Class<?>)retType.getRawType())) {
				obj =JsonUtil.toBean(retString, (Class<?>)retType.getRawType());
			}else if (Map.class.isAssignableFrom((Class<?>)retType.getRawType())) {
				// For Map<String, V>: a BasePojo subtype V gives a typed map; String, or a
				// parameterized HashMap, Map or List V, binds the raw map type; a parameterized
				// Hashtable V gives a map of Hashtables.
				Type[] types = retType.getActualTypeArguments();
				if (types[0]==String.class  && types[1] instanceof Class<?>
				        && BasePojo.class.isAssignableFrom((Class<?>)types[1])) {
					obj = JsonUtil.toMap(retString, String.class, (Class<?>) types[1]);
				} else if (types[0]==String.class  && ((types[1]==String.class)||(types[1] instanceof ParameterizedType && ((((ParameterizedType)types[1]).getRawType()==HashMap.class) || (((ParameterizedType)types[1]).getRawType()==Map.class ) || (((ParameterizedType)types[1]).getRawType() == List.class))) ) )
				{
					obj = JsonUtil.toBean(retString, (Class<?>)retType.getRawType());
				} else if (types[0]==String.class && types[1] instanceof ParameterizedType && ((ParameterizedType)types[1]).getRawType()==Hashtable.class ){
					obj = JsonUtil.toMap(retString, String.class, Hashtable.class);
				}
				else {
					for (Type p:types) {
						if (ParameterizedType.class.isAssignableFrom(p.getClass())) {

						}
					}
				}
			}
		} else {
			// The return type is a plain Class here: BasePojo and QueryRes need genericClass, Date
			// gets its own parsing, simple types go through returnValue, and anything else is
			// bound as a JSON bean.
			Class<?> retType=method.getReturnType();
			if (retType==BasePojo.class) {
				if (genericClass==null) {
					throw new YssRuntimeException("远程调用类："+serviceMap.getServiceInfo().getClassName()+"，方法："+method.getName()+"返回了BasePojo，但并没有GenericPojo注解，请核对");
				}
				obj = JsonUtil.toBean(retString, genericClass);
			} else if (retType ==QueryRes.class) {
				if (genericClass==null) {
					throw new YssRuntimeException("远程调用类："+serviceMap.getServiceInfo().getClassName()+"，方法："+method.getName()+"返回了QueryRes，但并没有GenericPojo注解，请核对");
				}
				
				// The reply is parsed twice. First as a generic map, whose dataList entries are
				// each re-serialized and bound to genericClass. Then as a QueryRes, whose dataList
				// is replaced by the typed list.
				Map<String,Object> object = JsonUtil.toBeanByTypeRefrence(retString,new TypeReference<Map<String,Object>>(){});
				List<Object> objList = (List<Object>)object.get("dataList");
				Iterator<Object> iterator = objList.iterator();
				Class<?> clazz= genericClass;
				List<BasePojo> rsList = new ArrayList<BasePojo>();
				while(iterator.hasNext()){
					Object dataObject = iterator.next();
					String dataJson = JsonUtil.toString(dataObject);
					Object rs = JsonUtil.toBean(dataJson, clazz);
					rsList.add((BasePojo)rs);
				}
				QueryRes qrRs = JsonUtil.toBean(retString, QueryRes.class);
				qrRs.setDataList(rsList);
				return qrRs;
			}else if(java.util.Date.class.isAssignableFrom(retType)){
				//如果是日期，需要对 data格式进行处理
				if(retString.startsWith("\"") && retString.endsWith("\"")){
					// Only a reply wrapped in double quotes is parsed. After stripping them, 10
					// characters are read as yyyy-MM-dd and 19 as yyyy-MM-dd HH:mm:ss; any other
					// length leaves the result null.
					retString = retString.substring(1,retString.length()-1);
					if(retString.length()==10){
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						obj = df.parseObject(retString);
					}else if(retString.length()==19){
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						obj = df.parseObject(retString);
					}
				}
			} else {
				// A void method yields null. For a String return type, returnValue gives "JSON",
				// so the quoted reply is decoded by JsonUtil.toBean.
				if(!retType.getName().equalsIgnoreCase("void")){
					Object value = returnValue(retType, retString);
					if(!value.equals("JSON"))
						return value;
					else obj = JsonUtil.toBean(retString, retType);
				}
			}
		}
		return obj;
	}
	
	/**
	 * Parses the reply for primitive and wrapper return types and returns "JSON" for anything
	 * else. A null or empty reply becomes zero, false or the null character. For example, int with
	 * "42" gives 42, and int with "" gives 0; non-numeric text throws NumberFormatException.
	 */
	private Object returnValue(Class<?> retType, String value) {
		String s = retType.getName();
		if("int".equals(s) || "java.lang.Integer".equals(s)) {
			return Integer.valueOf(Strings.isNullOrEmpty(value) ? "0" : value);
		}
		else if("double".equals(s) || "java.lang.Double".equals(s)) {
			return Double.valueOf(Strings.isNullOrEmpty(value) ? "0.0" : value);
		}
		else if("boolean".equals(s) || "java.lang.Boolean".equals(s)) {
			return	Boolean.valueOf(Strings.isNullOrEmpty(value) ? "false" : value);
		}
		else if("byte".equals(s) || "java.lang.Byte".equals(s)) {
			return Byte.valueOf(Strings.isNullOrEmpty(value) ? "0" : value);
		}
		else if("char".equals(s) || "java.lang.Character".equals(s)) {
			if(Strings.isNullOrEmpty(value))
				return '\0';
			// A char reply longer than one character that starts with a quote is JSON-decoded, so
			// a quoted single letter yields that letter; otherwise the first character is used.
			return value.length() > 1 && value.startsWith("\"") ? (Object) JsonUtil.toBean(value, Character.class) : (Object) value.charAt(0);
		}
		else if("float".equals(s) || "java.lang.Float".equals(s)) {
			return Float.valueOf(Strings.isNullOrEmpty(value) ? "0" : value);
		}
		else if("long".equals(s) || "java.lang.Long".equals(s)) {
			return Long.valueOf(Strings.isNullOrEmpty(value) ? "0" : value);
		}
		else if("short".equals(s) || "java.lang.Short".equals(s)) {
			return Short.valueOf(Strings.isNullOrEmpty(value) ? "0" : value);
		}
		
		// Every parsed branch returns a number, Boolean or Character, never a String, so this
		// marker cannot be mistaken for a real value.
		return "JSON";
	}
	
	public static void main(String[] args) {
		  Integer test = new Integer(10);
		  System.out.println(JsonUtil.toString(test));
		  System.out.println(JsonUtil.toString(JsonUtil.toString(test)));
	}

	/**
	 * Each argument becomes a TransParas entry holding its class, a base-type flag and its value.
	 * A null argument throws, and no arguments give an empty list. The structure is converted to
	 * the client transfer form and serialized to JSON.
	 */
	public String argsToParams(Class<?> serviceInterface,String implClassName,String methodName,Object[] args) {
		String intefaceName = serviceInterface.getName();
		List<TransParas> paraList = new ArrayList<TransParas>();
		TransParas transParas = new TransParas();
		if(args != null && args.length > 0){
			for(Object value : args){
				if(value ==null){
				    throw new YssRuntimeException("无效参数，远程调用传递参数不能为null");
				}else {
					transParas = new TransParas();
					if(this.isBaseType(value)){
						transParas.setBaseType(true);
					}
					transParas.setParaClassType(value.getClass());
					transParas.setParaClassStr(value.getClass().getName());
					// A non-empty list's class string becomes its first element's simple name, so
					// a list of String gives "String". An empty list keeps the list's full class
					// name.
					if(value instanceof List || value instanceof ArrayList){
						transParas.setList(true);
						transParas.setParaValue(JsonUtil.toString(value));
						if((List)value != null && ((List)value).size() > 0)
							transParas.setParaClassStr(((List)value).get(0).getClass().getSimpleName());  //可能为空
						
					}else {
						if(value instanceof Map || value instanceof HashMap){
							transParas.setParaValue(JsonUtil.toString(value));
						}else if(value instanceof String[]){
							transParas.setParaClassStr("String[]");
							transParas.setParaValue(JsonUtil.toString(value));
						}else {
							// Other values, base types and pojos alike, are kept as objects and
							// serialized with the whole structure at the end.
							transParas.setParaValue(value);
						}
					}
				}
				// transParas is replaced on each iteration, so every argument gets its own entry
				// object.
				paraList.add(transParas);
			}
		}
		TransStructure transStructure = new TransStructure();
		transStructure.setClassName(intefaceName);
		transStructure.setMethodName(methodName);
		transStructure.setParaList(paraList);
		transStructure.setImplClassName(implClassName);
		ServerDataTransferClientData transform = new ServerDataTransferClientData();
		TransferStruct tsClient = transform.serverTransData2ClientTransData(transStructure);
		return JsonUtil.toString(tsClient);
	}
	
	/**
	 * Same serialization as argsToParams, but the interface name is given as a string rather than
	 * taken from a Class.
	 */
	public String argsToParams2(String intefaceName,String implClassName,String methodName,Object[] args) {
		List<TransParas> paraList = new ArrayList<TransParas>();
		TransParas transParas = new TransParas();
		if(args != null && args.length > 0){
			for(Object value : args){
				if(value ==null){
				    throw new YssRuntimeException("无效参数，远程调用传递参数不能为null");
				}else {
					transParas = new TransParas();
					if(this.isBaseType(value)){
						transParas.setBaseType(true);
					}
					transParas.setParaClassType(value.getClass());
					transParas.setParaClassStr(value.getClass().getName());
					if(value instanceof List || value instanceof ArrayList){
						transParas.setList(true);
						transParas.setParaValue(JsonUtil.toString(value));
						if((List)value != null && ((List)value).size() > 0)
							transParas.setParaClassStr(((List)value).get(0).getClass().getSimpleName());  //可能为空
						
					}else {
						if(value instanceof Map || value instanceof HashMap){
							transParas.setParaValue(JsonUtil.toString(value));
						}else if(value instanceof String[]){
							transParas.setParaClassStr("String[]");
							transParas.setParaValue(JsonUtil.toString(value));
						}else {
							transParas.setParaValue(value);
						}
					}
				}
				paraList.add(transParas);
			}
		}
		TransStructure transStructure = new TransStructure();
		transStructure.setClassName(intefaceName);
		transStructure.setMethodName(methodName);
		transStructure.setParaList(paraList);
		transStructure.setImplClassName(implClassName);
		ServerDataTransferClientData transform = new ServerDataTransferClientData();
		TransferStruct tsClient = transform.serverTransData2ClientTransData(transStructure);
		return JsonUtil.toString(tsClient);
	}

	/**
	 * Flags String, Integer, Double, Long, Short, Byte, Boolean and Date, including subclasses of
	 * Date; Float, Character and all other types return false.
	 */
	private boolean isBaseType(Object object){
		boolean backFlag = false;
		if(object instanceof String){
			backFlag = true;
		}else if(object instanceof Integer){
			backFlag = true;
		}else if(object instanceof Double){
			backFlag = true;
		}else if(object instanceof Long){
			backFlag = true;
		}else if(object instanceof Short){
			backFlag = true;
		}else if(object instanceof Byte){
			backFlag = true;
		}else if(object instanceof Boolean){
			backFlag = true;
		}else if(object instanceof Date){
			backFlag = true;
		}
		return backFlag;
	}
	
	private String getAppURL(ServiceMap serviceMap) throws Exception {
		Application app = serviceMap.getApp();
		StringBuffer sb = new StringBuffer();
		sb.append("http://");
		sb.append(app.getIp());
		sb.append(":");
		sb.append(app.getPort());
		sb.append("/");
		sb.append(app.getWebContent());
		sb.append("/");
		sb.append("remoteCall");
		return sb.toString();
	}
	
	/**
	 * Parses the reply as a list of generic values, re-serializes each one, and binds it to clazz;
	 * each bound object is cast to BasePojo.
	 */
	private List<BasePojo> toListBasePojos(String retString, Class<?> clazz){
		List<Object> listResult = JsonUtil.toBeanByTypeRefrence(retString,  new TypeReference<List<Object>>(){});
		Iterator<Object> iterator = listResult.iterator();
		List<BasePojo> basePojos = new ArrayList<BasePojo>();
		while (iterator.hasNext()) {
			basePojos.add((BasePojo)JsonUtil.toBean(JsonUtil.toString(iterator.next()), clazz));
		}
		return basePojos;
	}

	@Override
	public <T> T createServiceByImplClass(Class<T> ServiceInterface,String implClass)
			throws ServiceException {
		Set<ServiceMap> serviceMaps = YssContextFactory.getInstance().getFullServiceMapList(ServiceInterface.getName());
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() == Protocol.OSGI||sm.getProtocol() ==Protocol.RESTFUL) {
				if(implClass!=null) {
					if(implClass.toString().equals(sm.getServiceInfo().getClassName()))
					httpServiceMaps.add(sm);
				}else {
					httpServiceMaps.add(sm);
				}
			}	
		}
		ServiceMap serviceMap = ServiceBalanceUtil.blanceService(httpServiceMaps);
		if(serviceMap == null)
			return null;
		serviceMap.setInterfaceClazzLocal(ServiceInterface);
		return createService(serviceMap);
	}

	@Override
	public <T> T createServiceByCustom(Class<T> ServiceInterface, String custom) throws ServiceException {
		Set<ServiceMap> serviceMaps = YssContextFactory.getInstance().getFullServiceMapList(ServiceInterface.getName());
		Set<ServiceMap> httpServiceMaps = new HashSet<ServiceMap>();
		for(ServiceMap sm:serviceMaps) {
			if(sm.getProtocol() == Protocol.HTTP||sm.getProtocol() == Protocol.OSGI||sm.getProtocol() ==Protocol.RESTFUL) {
				if(custom!=null) {
					if(custom.toString().equalsIgnoreCase(sm.getServiceInfo().getCustom()))
					httpServiceMaps.add(sm);
				}else {
					httpServiceMaps.add(sm);
				}
			}	
		}
		ServiceMap serviceMap = ServiceBalanceUtil.blanceService(httpServiceMaps);
		if(serviceMap == null)
			return null;
		serviceMap.setInterfaceClazzLocal(ServiceInterface);
		return createService(serviceMap);
	}

	
	
}
