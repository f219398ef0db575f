/*
 * Routes a plugin service call to the cluster nodes that serve the business codes found in its
 * arguments, then merges the results from each node. invoke chooses the extraction by the
 * service's dispatcher type. BASEOPER reads codes from a map in the first argument. SERVICEBUS
 * reads them from an argument at a configured index, or calls every node through invokeAll when no
 * index is set. Codes are grouped by product line, and each group goes to one balanced node with
 * its own copy of the arguments. Results and errors keyed by ip:port then go to a configured join
 * service.
 */
package com.brabelor.framework.api.restful.factory;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.restful.join.IPluginResultJoinService4Restful;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.PluginsUtil;
import com.brabelor.framework.util.ServiceMapUtil;
import com.brabelor.mvc.pojo.sysinit.ClassesInfoMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;

/**
 * description: 插件热插拔的 执行代理类
 **/
public class RestfulClientPluginInvokeProxy {
	
	private final ServiceMap serviceMap;
	
	/**
	 * The proxied interface method. Its name and parameter types are used to look up the same
	 * method reflectively on each target instance.
	 */
	private final Method method;
	
	/**
	 * The only implementation class whose BASEOPER string codes are split on commas, with each
	 * entry cut at '@'.
	 */
	private final static String EXPORTCLASSNAME = "com.brabelor.uco.dataintegration.trep.generate.service.impl.GenerateServiceImpl";

	public RestfulClientPluginInvokeProxy(ServiceMap serviceMap, Method method) {
		super();
		this.serviceMap = serviceMap;
		this.method = method;
	}
	
	/**
	 * Matches by method name only and takes the first match, so overloads that share a name
	 * resolve to the same entry. Returns null when the list is null or nothing matches.
	 */
	private ClassesInfoMethod findMethod(){
		List<ClassesInfoMethod> methods = serviceMap.getServiceInfo().getMethods();
		ClassesInfoMethod methodTarget = null;
		if(methods!=null){
			for(ClassesInfoMethod methodTemp : methods){
				if(this.method.getName().equals(methodTemp.getName())){
					methodTarget = methodTemp;
					break;
				}
			}
		}
		return methodTarget;
	}
	
	@SuppressWarnings("unchecked")
	private List<String> getBizCodes4BusOper(Object[] params){
		String dispatcherKey = this.serviceMap.getServiceInfo().getBizCodeKey();
		List<String> bizCodes = new ArrayList<String>();
		Map<String,Object> paramsMap = (Map<String,Object>)params[0];
		Object param = paramsMap.get(dispatcherKey);
		if(paramsMap.get(dispatcherKey) == null){
			throw new YssRuntimeException("插件服务:" + this.serviceMap.getInterfaceName()+",无法分发，无法从参数中"
					+ "找到分发的key!!!!");
		}else{
			if(param instanceof String){
				String bizCodeStr = (String)param;
				if(RestfulClientPluginInvokeProxy.EXPORTCLASSNAME.equalsIgnoreCase(this.serviceMap.getServiceInfo().getClassName()))
				{
					String[] bizCodeStrArray = bizCodeStr.split(",");
					if (bizCodeStrArray != null) {
						for (String bizCodeExp : bizCodeStrArray) {
							bizCodes.add(bizCodeExp.split("@")[0]);
						}
					}
				}else{
					bizCodes.add((String)param);
				}
			}else if(param instanceof List){
				bizCodes.addAll((List<String>)param);
			}
		}
		return bizCodes;
		
	}
	
	/**
	 * bizCodeParamIndex is parsed as an int index into params. A List keeps only its String
	 * elements, so ["A", 5, "B"] gives [A, B]. A String gives one code, and anything else gives an
	 * empty list.
	 */
	private List<String> getBizCodes4ServiceBus(ClassesInfoMethod method,Object[] params){
		Object paramValue = params[Integer.parseInt(method.getBizCodeParamIndex())];
		List<String> bizCodes = new ArrayList<String>();
		if(paramValue instanceof List){
			for(Object paramValueTemp : (List<?>)paramValue){
				if(paramValueTemp instanceof String){
					bizCodes.add((String)paramValueTemp);
				}
			}
			return bizCodes;
		}
		if(paramValue instanceof String){
			bizCodes.add((String)paramValue);
		}
		return bizCodes;
	}
	
	/**
	 * Broadcast path that calls every registered instance of this interface and implementation
	 * with the unchanged params. Without a join class on methodTarget, the results collected here
	 * are not returned and an empty string comes back.
	 */
	public Object invokeAll(Object[] params, ClassesInfoMethod methodTarget){
		Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(this.serviceMap.getInterfaceClazz(), this.serviceMap.getServiceInfo().getClassName());
		Map<String,Object> results = new HashMap<String,Object>();
		Map<String,String> errors = new HashMap<String,String>();
		for(ServiceMap serviceMapTemp : serviceMaps){
			String key = serviceMapTemp.getApp().getNode().getIp() + ":" + serviceMapTemp.getApp().getNode().getPort();
			Object targetTemp = YssServiceFactory.getInstance().createService(serviceMapTemp);
			try{
				Object targetResult = targetTemp.getClass().getMethod(this.method.getName(), this.method.getParameterTypes()).invoke(targetTemp, params);
				results.put(key, targetResult);
			}catch(Throwable ex){
				errors.put(key, ex.getMessage());
			}
		}
		String joinClassImpl = "";
		joinClassImpl = methodTarget.getJoin();
		if(!StringUtil.IsNullOrEmpty(joinClassImpl)){
			IPluginResultJoinService4Restful joinService = YssServiceFactory.getInstance().createServiceByImplClass(IPluginResultJoinService4Restful.class, joinClassImpl);
			return joinService.join4Restful(results, errors);
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public Object invoke(Object[] params) throws Throwable {
		String pluginExecutorType = this.serviceMap.getServiceInfo().getPluginDispatcherType();
		List<String> bizCodes = new ArrayList<String>();
		ClassesInfoMethod methodTarget = null;
		// The type is compared ignoring case, and any value other than BASEOPER or SERVICEBUS
		// throws before any node is called.
		if("BASEOPER".equalsIgnoreCase(pluginExecutorType)){
			bizCodes = this.getBizCodes4BusOper(params);
		}else if("SERVICEBUS".equalsIgnoreCase(pluginExecutorType)){
			methodTarget = this.findMethod();
			// Only a found method with no configured index takes the broadcast path.
			if(methodTarget!=null && StringUtil.IsNullOrEmpty(methodTarget.getBizCodeParamIndex())){
				return this.invokeAll(params, methodTarget);
			}
			bizCodes = this.getBizCodes4ServiceBus(methodTarget, params);
		}else{
			throw new YssRuntimeException("不支持的pluginExecutorType" + pluginExecutorType);
		}
		Map<ProductLine, List<String>> bizCodesSplited = new HashMap<ProductLine, List<String>>();
		//业务标签，按照产品线拆分
		bizCodesSplited = PluginsUtil.splitBizCode2ProductLine(bizCodes, this.serviceMap.getServiceInfo().getDeployType());
		// If no code maps to a product line, no node is called.
		if(MapUtils.isEmpty(bizCodesSplited)){//如果无法拆分到产品线，目前不现实
			return "";
		}
		// Holds the node keys already called in this invoke. A node is called at most once, with
		// the codes of whichever product line reached it first in map iteration order.
		Set<String> nodeCache = new HashSet<String>();
		//在每一个产品线下选择
		Map<String,Object> results = new HashMap<String,Object>();
		Map<String,String> errors = new HashMap<String,String>();
		for(Map.Entry<ProductLine, List<String>> splitTemp : bizCodesSplited.entrySet()){
			ProductLine productLine = splitTemp.getKey();
			Object[] paramsNew = new Object[params.length];
			if("BASEOPER".equalsIgnoreCase(pluginExecutorType)){
				Map<String,Object> newMap = new HashMap<String,Object>();
				// The argument map is copied before this line's code list is put in, so the
				// caller's map stays unchanged. This cast needs params[0] to be a HashMap.
				newMap.putAll((HashMap<String, Object>)params[0]);
				newMap.put(this.serviceMap.getServiceInfo().getBizCodeKey(), splitTemp.getValue());
				System.arraycopy(params, 0, paramsNew, 0, params.length);
				paramsNew[0] = newMap;
			}else if("SERVICEBUS".equalsIgnoreCase(pluginExecutorType)){
				System.arraycopy(params, 0, paramsNew, 0, params.length);
				// The argument at the configured index is replaced by this product line's code
				// list, even when it was originally a single String.
				paramsNew[Integer.parseInt(methodTarget.getBizCodeParamIndex())] = splitTemp.getValue();
			}
			Set<ServiceMap> serviceMaps = ServiceMapUtil.getServiceMaps(this.serviceMap.getInterfaceClazz(), this.serviceMap.getServiceInfo().getClassName());
			Set<ServiceMap> servcieMapsByProductLine = new HashSet<ServiceMap>();
			// Keeps only instances whose node is known to AppContext and lists this product line.
			// ServiceBalanceUtil then picks one of them.
			for(ServiceMap sm:serviceMaps){
				Node nodeInContext = AppContext.getInstance().getAllNodes().get(sm.getApp().getNode());
				if(nodeInContext != null && nodeInContext.getProductLines().contains(productLine)){
					servcieMapsByProductLine.add(sm);
				}
			}
			ServiceMap serviceMapTarget = ServiceBalanceUtil.blanceService(servcieMapsByProductLine);
			String key = serviceMapTarget.getApp().getNode().getIp() + ":" + serviceMapTarget.getApp().getNode().getPort();
			if(!nodeCache.contains(key)){
				nodeCache.add(key);
				Object targetTemp = YssServiceFactory.getInstance().createService(serviceMapTarget);
				try{
					Object targetResult = targetTemp.getClass().getMethod(this.method.getName(), this.method.getParameterTypes()).invoke(targetTemp, paramsNew);
					results.put(key, targetResult);
				}catch(Throwable ex){
					// Reflection wraps exceptions thrown by the target in
					// InvocationTargetException, so the cause's message is recorded when there is
					// a cause.
					errors.put(key, (ex instanceof InvocationTargetException && ex.getCause() != null ? ex.getCause() : ex).getMessage());
				}
			}
		}
		String joinClassImpl = "";
		// BASEOPER takes the join class from the service info, and SERVICEBUS takes it from the
		// matched method entry.
		if("BASEOPER".equalsIgnoreCase(pluginExecutorType)){
			joinClassImpl = this.serviceMap.getServiceInfo().getJoin();
		}else{
			joinClassImpl = methodTarget.getJoin();
		}
		if(!StringUtil.IsNullOrEmpty(joinClassImpl)){
			IPluginResultJoinService4Restful joinService = YssServiceFactory.getInstance().createServiceByImplClass(IPluginResultJoinService4Restful.class, joinClassImpl);
			return joinService.join4Restful(results, errors);
		}
		return "";
	}
	
}
