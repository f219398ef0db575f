/*
 * Keeps one process-wide registry, created lazily as a singleton, that the framework's runtime
 * state hangs off. It holds bundle and application contexts, three service registries (two keyed
 * by class id, one by interface name), website infos, deploy configs, extension maps and a
 * free-form data map. It also keeps per-thread request state in InheritableThreadLocals. Each add
 * to a service or website registry is first applied here and then mirrored into AppContext.
 * Lookups by menu id search serviceMaps before newServiceMaps. Code that runs on pooled threads
 * should call removeThreadObject and removeServiceChain when its work ends, so later tasks on the
 * same thread start from defaults.
 */
package com.brabelor.framework.api.context;

import com.brabelor.deploy.pojo.FastDeployConfig;
import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.Application;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.distributed.config.RpcConfig;
import com.brabelor.framework.api.distributed.website.WebsiteInfo;
import com.brabelor.framework.api.distributed.website.balance.WebsiteBalanceUtil;
import com.brabelor.framework.api.imp.xmlpojo.KeyWord;
import com.brabelor.framework.api.license.License4Client;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ClassExtMap;
import com.brabelor.framework.api.service.ServiceExtMap;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.ConcurrentHashSet;
import com.brabelor.mvc.pojo.sysinit.ClassesInfo;
import com.brabelor.mvc.pojo.sysinit.ClientParaMapDtl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.osgi.framework.BundleActivator;

/**
 * The constructor is private, so every registry field below belongs to the one instance that
 * getInstance hands out. State is shared by all threads except logCtx and serviceChain, which are
 * per thread.
 */
@SuppressWarnings({"serial", "unused"})
public class YssContextFactory {
	
	/**
	 * 初始化后台数据库连接池作为bean的id
	 */
	public enum DbConnectionTypeConstant{
		/**默认连接，即每个工程独立的平台库连接*/
		DEFUALT_CONN("defualt_Conn"), 
		/**估值核算专用连接*/
		VALUATION_CONN("valuation_Conn");
		/**
		 * Database connection-pool bean ids. The string value, not the constant name, is what
		 * getInstanceByValue matches against.
		 */
		private String value;
		private DbConnectionTypeConstant(String value){
			this.value = value;
		}
		public String getValue(){
			return value;
		}
		/**
		 * Compares values case-insensitively: "VALUATION_CONN" and "valuation_conn" both return
		 * VALUATION_CONN. An unknown or null value matches nothing, because equalsIgnoreCase(null)
		 * is false, and the method returns null.
		 */
		public static DbConnectionTypeConstant getInstanceByValue(String value) {
			for (DbConnectionTypeConstant obj : DbConnectionTypeConstant.values()) {
				if (obj.getValue().equalsIgnoreCase(value)) {
					return obj;
				}
			}
			return null;
		}
	}
	
	// volatile is what makes the double-checked locking in getInstance publish a fully constructed
	// factory to threads that skip the synchronized block.
	private static volatile YssContextFactory factory = null;

	// The request context is inheritable, so a thread started from a request thread begins with a
	// copy of that request's state. childValue builds a new RequestContext instead of sharing the
	// parent's object, so the child can change its menu id or connection type without affecting
	// the parent. It assumes the parent has a context, which is the case once any accessor has run
	// on the parent thread.
	private YssContextFactory() {
		logCtx = new InheritableThreadLocal<RequestContext>() {
			@Override
			protected RequestContext childValue(RequestContext parentValue) {
				RequestContext context2return = new RequestContext();
				context2return.setCheck(parentValue.isCheck());
				context2return.setConnectionType(parentValue.getConnectionType());
				context2return.setMenuId(parentValue.getMenuId());
				context2return.setRequest(parentValue.getRequest());
				context2return.setSQLReplacePlan(parentValue.getSQLReplacePlan());
				context2return.setRequest(parentValue.getRequest());
				LoggingInfo info = new LoggingInfo();
				try {
					// Copies the parent's login info property by property into a fresh
					// LoggingInfo, so the child does not alias the parent's instance.
					BeanUtils.copyProperties(info, parentValue.getUserLogInfo());
				}catch (Exception e) {
					Logger logger = LogManager.getLogger(YssContextFactory.class);
					logger.log("登陆上下文clone出错",e);
				}
				// This runs even when the copy above threw, so the child always gets its own
				// LoggingInfo object rather than null.
				context2return.setUserLogInfo(info);
				return context2return;
			}
		};
	}

	// The first null check avoids locking on every call once the factory exists. The second check,
	// inside the lock, stops two threads that both saw null from each building an instance.
	public static YssContextFactory getInstance() {
		if (factory == null) {
			synchronized (YssContextFactory.class) {
				if (factory == null) {
					factory = new YssContextFactory();
				}
			}
		}
		return factory;
	}
	
	/** bundle 上下文 */
	private ConcurrentHashMap<String, BundleContextWrapper> bundleContexts = new ConcurrentHashMap<String, BundleContextWrapper>();
	
	public static String SHOW_STATE = "show_state_";

	// Both the setter and the getter are synchronized, so a write made by one thread is visible to
	// readers on other threads.
	private boolean isZkLost = false;
	
	/**
	 * 设置zk连接是否丢失
	 * @param isLost zk是否丢失链接
	 */
	public synchronized void setZkLost(boolean isLost){
		isZkLost = isLost;
	}
	
	public synchronized boolean isZkLost(){
		return isZkLost;
	}
	
	// Shared key/value store used by setData, getData, setDatas and getShowStateByKey. volatile
	// covers only the reference, which is never reassigned after construction.
	private volatile HashMap<String, Object> datas = new HashMap<String,Object>();

	// Returns the live map keyed by activator class name. Callers' changes affect every other
	// lookup here.
	public ConcurrentHashMap<String, BundleContextWrapper> getBundleContexts() {
		return bundleContexts;
	}

	/** 应用上下文 */
	private ConcurrentHashMap<String, Context> applicationContexts = new ConcurrentHashMap<String, Context>();

	/** bundle与应用编码关系 */
	private ConcurrentHashMap<String, String> bindappAndBundle = new ConcurrentHashMap<String, String>();

	/** 租户绑定表字验证 */
	private ConcurrentHashMap<String, ClientParaMapDtl> clientParamMap = new ConcurrentHashMap<String, ClientParaMapDtl>();

	/** 租户方案对应的数据库SQL表名 */
	private Map<String, ConcurrentHashMap<String, String>> valuationSQLTableNameMap = new ConcurrentHashMap<String, ConcurrentHashMap<String,String>>(); 
	private ConcurrentHashSet<String> msgIds = new ConcurrentHashSet<String>();

	/**
	 * 存放客户端的ServiceMap
	 */
	private ConcurrentHashMap<String,ConcurrentHashSet<ServiceMap>> restfulServiceMap4Client = new ConcurrentHashMap<String, ConcurrentHashSet<ServiceMap>>();
	
	/**
	 * Restful Service Map for client
	 * 
	 * @return
	 */
	public Map<String,ConcurrentHashSet<ServiceMap>> getRestfulServiceMap4Client(){
		// The returned view blocks adding or removing keys, but the ConcurrentHashSet values are
		// the live sets and can still be modified.
		return Collections.unmodifiableMap(restfulServiceMap4Client);
	}
	
	/**
	 * add RetfulServiceMap for client
	 * 
	 * @param retfulServiceMap
	 */
	public void addRestfulServiceMap4Client(ServiceMap retfulServiceMap) {
		// Sets are keyed by service id. putIfAbsent followed by a second get ensures that two
		// threads adding the first service for an id both end up adding to the set that is
		// actually stored, even if each built its own candidate.
		ConcurrentHashSet<ServiceMap> svrMap = restfulServiceMap4Client.get(retfulServiceMap.getServiceId());
		if (svrMap==null){
			svrMap = new ConcurrentHashSet<ServiceMap>();
			restfulServiceMap4Client.putIfAbsent(retfulServiceMap.getServiceId(), svrMap);
			svrMap = restfulServiceMap4Client.get(retfulServiceMap.getServiceId());
		}
		svrMap.add(retfulServiceMap);
	}
	public ConcurrentHashSet<String> getMsgIds() {
		return msgIds;
	}

	// An entry for the same key is overwritten. ConcurrentHashMap rejects a null key or value with
	// NullPointerException.
	public void setClientParamMapDtl(String clientParm, ClientParaMapDtl clientParamDtl) {
		clientParamMap.put(clientParm, clientParamDtl);
	}

	public ClientParaMapDtl getClientParamMapDtl(String clientParam) {
		return clientParamMap.get(clientParam);
	}

	// Stores key → (plan → value). For example, setSQLTableNameMap("T_A", "T_A_01", "P1") makes
	// getSQLTableNameMap().get("T_A").get("P1") return "T_A_01". A second call with the same key
	// and plan replaces that value.
	public void setSQLTableNameMap(String key, String value, String plan){
		// Fast path: when the outer key already exists, writing into its concurrent inner map
		// needs no lock.
		if(valuationSQLTableNameMap.keySet().contains(key)){
			ConcurrentHashMap<String, String> tableNameByPlan = valuationSQLTableNameMap.get(key);
			tableNameByPlan.put(plan, value);

		}else{
			// The key is re-read inside the lock, so two threads creating the same key share one
			// inner map instead of one thread overwriting the other's.
			synchronized (valuationSQLTableNameMap) {
				ConcurrentHashMap<String,String> tableNameByPlan = valuationSQLTableNameMap.get(key);
				if (tableNameByPlan == null) {
					tableNameByPlan = new ConcurrentHashMap<String, String>();
					valuationSQLTableNameMap.put(key, tableNameByPlan);
				}
				tableNameByPlan.put(plan, value);
			}
		}
	}

	// Returns the live nested map, not a copy.
	public Map<String, ConcurrentHashMap<String, String>> getSQLTableNameMap(){
		return valuationSQLTableNameMap;
	}

	/** 通过应用编码获取bundle */
	public BundleContextWrapper getBundleContext(String appCode) {
		// Walks the bundle → app-code bindings and returns the first bundle bound to appCode
		// (ignoring case) that still has a registered wrapper. Returns null if there is none.
		// appCode must be non-null, because it is the receiver of equalsIgnoreCase.
		BundleContextWrapper wrapper = null;
		for (String bundleCode : bindappAndBundle.keySet()) {
			String boundAppCode = bindappAndBundle.get(bundleCode);
			if (!appCode.equalsIgnoreCase(boundAppCode))
				continue;
			wrapper = bundleContexts.get(bundleCode);
			// A binding whose wrapper has already been removed is skipped, and the search
			// continues with the next bound bundle.
			if (wrapper != null)
				break;
		}
		return wrapper;
	}

	/** 通过激活器类获取bundle */
	public BundleContextWrapper getBundleContextByActiveClassName(
			String activeClassName) {
		return bundleContexts.get(activeClassName);
	}

	/** 添加Bundle上下文 */
	public void addBundleContext(BundleActivator activator,
			BundleContextWrapper context) {
		String bundleName = activator.getClass().getName();
		bundleContexts.put(bundleName, context);

		String appCode = context.getAppCode();
		getOrCreateAppContext(appCode);
		bindappAndBundle.put(bundleName, appCode);
	}

	/** 移除bundle上下文 */
	public void removeBundleContext(Class<?> clazz) {
		// Drops both the context and the binding. The application context created in
		// addBundleContext stays in applicationContexts.
		String bundleName = clazz.getName();
		bundleContexts.remove(bundleName);
		bindappAndBundle.remove(bundleName);
	}

	/** 通过激活器类获取bundle上下文 */
	public <T extends BundleActivator> BundleContextWrapper getBundleContext(
			Class<T> clazz) {
		return bundleContexts.get(clazz.getName());
	}

	/** 通过激活器类获取应用上下文 */
	public <T extends BundleActivator> Context getAppContext(Class<T> t) {
		// Resolves activator class → app code → context. If the class was never passed to
		// addBundleContext, appCode is null and the ConcurrentHashMap lookup in
		// getOrCreateAppContext throws NullPointerException.
		String bundleName = t.getName();
		String appCode = bindappAndBundle.get(bundleName);
		return getOrCreateAppContext(appCode);
	}

	/** 通过激活类实例对象获取应用上下文 */
	public <T extends BundleActivator> Context getAppContext(T t) {
		String bundleName = t.getClass().getName();
		String appCode = bindappAndBundle.get(bundleName);
		return getOrCreateAppContext(appCode);
	}

	/** 是否包含某应用 */
	public boolean isContainsApp(String appCode) {
		// Matches appCode against each bundle's OSGi symbolic name, not against the app codes held
		// in bindappAndBundle. The loop breaks at the first match.
		boolean exist = false;
		for (BundleContextWrapper wrapper : bundleContexts.values()) {
			try {
				String bundleCode = wrapper.getBundle().getSymbolicName();
				if (!appCode.equalsIgnoreCase(bundleCode))
					continue;
				exist = true;
			} catch (RuntimeException e) {
				// A wrapper whose bundle lookup throws a RuntimeException is skipped, so one
				// broken bundle does not make the whole check fail.
				continue;
			}
			break;
		}
		return exist;
	}

	/** 通过应用代码获取应用上下文 */
	public <T extends BundleActivator> Context getAppContext(String appCode) {
		return getOrCreateAppContext(appCode);
	}

	/**获取或创建应用上下文 */
	private Context getOrCreateAppContext(String appCode) {
		// Lazily creates one AppContext per app code, seeded with an Application that carries only
		// that code.
		Context appContext = applicationContexts.get(appCode);
		if (appContext == null) {
			appContext = new AppContext();
			Application app = new Application();
			app.setAppCode(appCode);
			ApplicationWrapper applicationWrapper = new ApplicationWrapper(app);
			appContext.setLocalAppInfo(applicationWrapper);
			// If another thread stored a context first, its instance wins and the one built here
			// is discarded, so every caller for an app code sees the same context.
			Context existing = applicationContexts.putIfAbsent(appCode, appContext);
			if (existing != null) {
				appContext = existing;
			}
		}
		return appContext;
	}

	/*
	* Key ClassId ，Value 服务列表
	*/
	private ConcurrentMap<String, ConcurrentHashSet<ServiceMap>> serviceMaps = new ConcurrentHashMap<String,ConcurrentHashSet<ServiceMap>>();

	/**
	 * 返回所有服务列表
	 * @param interfaceName 接口名
	 * @return
	 */
	public Set<ServiceMap> getServiceMapList(String interfaceName){
		// Returns the live set, or null when nothing was registered under that key.
		return serviceMaps.get(interfaceName);
	}

	/**
	 *返回有效服务
	 * @param interfaceName 接口类名称
	 * @return
	 */
	public ServiceMap getServiceMap(String interfaceName) {

		// Delegates the choice among the registered candidates to
		// ServiceBalanceUtil.blanceService. The set passed in may be null when the key is unknown.
		return ServiceBalanceUtil.blanceService(serviceMaps.get(interfaceName));
	}

	/**
	 * 添加本地服务
	 * @param serviceMap 服务MAP
	 */
	public void addServiceMap(ServiceMap serviceMap) {
		// Uses the same putIfAbsent-then-reread pattern as addRestfulServiceMap4Client, so
		// concurrent first registrations for a class id land in one stored set.
		ConcurrentHashSet<ServiceMap> svrMap = serviceMaps.get(serviceMap.getServiceInfo().getClassId());
		if (svrMap==null){
			svrMap = new ConcurrentHashSet<ServiceMap>();
			serviceMaps.putIfAbsent(serviceMap.getServiceInfo().getClassId(), svrMap);
			svrMap = serviceMaps.get(serviceMap.getServiceInfo().getClassId());
		}
		svrMap.add(serviceMap);
		// The local registry is updated before AppContext, so while this call runs the two can
		// briefly differ.
		AppContext.getInstance().addServiceMap(serviceMap);//添加服务后，同时将AppContext中的service map也更新。
	}

	/**
	 * 返回每个键经负载均衡选出的服务
	 */
	public Map<String, ServiceMap> getServiceMaps() {
		// Builds a new HashMap snapshot holding one balanced pick per class id. It iterates the
		// ConcurrentHashMap without locking, so services added during the loop may or may not
		// appear.
		Map<String, ServiceMap> result = new HashMap<>();

		Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMaps = this.serviceMaps
				.entrySet();
		Iterator<Entry<String, ConcurrentHashSet<ServiceMap>>> iserviceMaps = serviceMaps
				.iterator();
		while (iserviceMaps.hasNext()) {
			Entry<String, ConcurrentHashSet<ServiceMap>> entry = iserviceMaps.next();
			result.put(entry.getKey(), ServiceBalanceUtil.blanceService(entry.getValue()));
		}
		return result;
	}

	/**
	 * 根据menuId取得业务接口
	 * @param menuId
	 * @return
	 */
	public String getBusinessServiceIdByMenuId(String menuId) {
		// serviceMaps is searched first. A null or empty result falls through to newServiceMaps,
		// so the same menu id registered in both resolves to the serviceMaps entry.
		if(serviceMaps != null && !serviceMaps.isEmpty()){
			Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMapSet = serviceMaps.entrySet();
			String serviceId = doGetBusinessServiceIdByMenuId(menuId,serviceMapSet);
			if(!StringUtil.IsNullOrEmpty(serviceId)){
				return serviceId;
			}
		}
		if(newServiceMaps != null && !newServiceMaps.isEmpty()){
			Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMapSet = newServiceMaps.entrySet();
			return doGetBusinessServiceIdByMenuId(menuId,serviceMapSet);
		}
		return null;
	}

	private String doGetBusinessServiceIdByMenuId(String menuId,
			Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMapSet) {
		// Returns the interface name of the first ServiceMap whose menu id equals menuId ignoring
		// case. Entries are visited in hash-map iteration order, so if several services share a
		// menu id, which one is returned is not fixed. A null menuId matches nothing and yields
		// null.
		for (Iterator<Map.Entry<String, ConcurrentHashSet<ServiceMap>>> iterator = serviceMapSet
				.iterator(); iterator.hasNext();) {
			Entry<String, ConcurrentHashSet<ServiceMap>> serviceMap = iterator.next();
			ConcurrentHashSet<ServiceMap> serviceMapObj = serviceMap.getValue();
			for (Iterator iterator2 = serviceMapObj.iterator(); iterator2.hasNext();) {
				ServiceMap serviceMapObjTemp = (ServiceMap) iterator2.next();
				ClassesInfo classInfo = serviceMapObjTemp.getServiceInfo();
				String menuIdTmp = classInfo.getMenuId();
				// Services registered without a menu id are skipped, so they can never match.
				if(StringUtils.isBlank(menuIdTmp)){
					continue;
				}
				if(menuIdTmp.equalsIgnoreCase(menuId)){
					return classInfo.getInteface();
				}
			}
		}
		return null;
	}

	/**
	 * 根据menuId取得服务类ID
	 * @param menuId
	 * @return
	 */
	public String getServiceMapClassIddByMenuId(String menuId) {
		// Same two-stage search as getBusinessServiceIdByMenuId, but returns the class id instead
		// of the interface name.
		if(serviceMaps != null && !serviceMaps.isEmpty()){
			Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMapSet = serviceMaps.entrySet();
			String classId = doGetServiceMapClassIdByMenuId(menuId,serviceMapSet);
			if(!StringUtil.IsNullOrEmpty(classId)){
				return classId;
			}
		}
		if(newServiceMaps != null && !newServiceMaps.isEmpty()){
			Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMapSet = newServiceMaps.entrySet();
			return doGetServiceMapClassIdByMenuId(menuId,serviceMapSet);
		}
		return null;
	}

	// Scans like doGetBusinessServiceIdByMenuId, with the same ordering and null behaviour, but
	// returns the matching service's class id.
	private String doGetServiceMapClassIdByMenuId(String menuId,
			Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMapSet) {
		for (Iterator<Map.Entry<String, ConcurrentHashSet<ServiceMap>>> iterator = serviceMapSet
				.iterator(); iterator.hasNext();) {
			Entry<String, ConcurrentHashSet<ServiceMap>> serviceMap = iterator.next();
			ConcurrentHashSet<ServiceMap> serviceMapObj = serviceMap.getValue();
			for (Iterator iterator2 = serviceMapObj.iterator(); iterator2.hasNext();) {
				ServiceMap serviceMapObjTemp = (ServiceMap) iterator2.next();
				ClassesInfo classInfo = serviceMapObjTemp.getServiceInfo();
				String menuIdTmp = classInfo.getMenuId();
				if(StringUtils.isBlank(menuIdTmp)){
					continue;
				}
				if(menuIdTmp.equalsIgnoreCase(menuId)){
					return classInfo.getClassId();
				}
			}
		}
		return null;
	}

	/**
	 * <p>平台信息</p>
	 */
	private IApplication platformInfo = null;

	/**
	 * 返回平台信息
	 * @return
	 */
	public IApplication getPlatformInfo(){
		return platformInfo;
	}

	/**
	 * 设置平台信息
	 */
	public void setPlatformInfo(IApplication platformInfo){
		this.platformInfo = platformInfo;
	}	

	// The null initializer runs before the constructor body, so the InheritableThreadLocal
	// assigned in the constructor is not overwritten. The thread-local has no initialValue, which
	// is why getRequestContext creates the context on first use.
	private ThreadLocal<RequestContext> logCtx = null;

	// Replaces the whole context for the current thread, including the check flag, which has no
	// setter on the factory itself.
	public void setLogCtx(RequestContext context){
		logCtx.set(context);
	}

	// Per-thread request state. A new context has an empty LoggingInfo, an empty menu id and SQL
	// plan, check=false, the default connection and a null request.
	static class RequestContext {

		private LoggingInfo userLogInfo = new LoggingInfo();
		private String menuId = "";
		private boolean check = false;
		private DbConnectionTypeConstant connectionType = DbConnectionTypeConstant.DEFUALT_CONN;

		private String SQLReplacePlan = "";

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}

		private HttpServletRequest request = null;

		public LoggingInfo getUserLogInfo() {
			return userLogInfo;
		}

		public void setUserLogInfo(LoggingInfo userLogInfo) {
			this.userLogInfo = userLogInfo;
		}

		public String getMenuId() {
			return menuId;
		}

		public void setMenuId(String menuId) {
			this.menuId = menuId;
		}

		public HttpServletRequest getRequest() {
			return request;
		}

		public void setRequest(HttpServletRequest request) {
			this.request = request;
		}

		public DbConnectionTypeConstant getConnectionType() {
			return connectionType;
		}

		public void setConnectionType(DbConnectionTypeConstant connectionType) {
			this.connectionType = connectionType;
		}

		public String getSQLReplacePlan() {
			return SQLReplacePlan;
		}

		public void setSQLReplacePlan(String sQLReplacePlan) {
			SQLReplacePlan = sQLReplacePlan;
		}
	}

	// Returns "" only when the thread's LoggingInfo is null. Otherwise it returns whatever
	// getLoggingUserCode gives, which may itself be empty.
	public String getUserCode() {
		RequestContext threadCtx = getRequestContext();
		LoggingInfo info = threadCtx.getUserLogInfo();
		String userCode = "";		
		if (info != null) userCode = info.getLoggingUserCode();
		return userCode;
	}

	// Creates and stores a default context the first time a thread asks, so every accessor below
	// always gets a non-null RequestContext. A thread that inherited one from its parent through
	// childValue uses that copy instead.
	private RequestContext getRequestContext(){
		RequestContext logContext = logCtx.get();
		if(logContext == null){
			logContext = new RequestContext();
			logCtx.set(logContext);
		}
		return logContext;
	}

	public DbConnectionTypeConstant getConnectionType() {
		RequestContext threadCtx = getRequestContext();
		return threadCtx.getConnectionType();
	}

	public void setConnectionType(DbConnectionTypeConstant connectionType) {
		RequestContext threadCtx = getRequestContext();
		threadCtx.setConnectionType(connectionType);
	}

	public void setLocalLogInfo(LoggingInfo logInfo){		
		RequestContext threadCtx = getRequestContext();
		threadCtx.setUserLogInfo(logInfo);
	}

	public void setRequest(HttpServletRequest request){
		RequestContext threadCtx = getRequestContext();
		threadCtx.setRequest(request);
	}

	public void removeThreadObject(){
		// Clears the whole per-thread request context. Without this, a pooled thread would carry
		// the previous request's user, menu id, connection type and request into its next task.
		// After removal, the next accessor call starts again from defaults.
		logCtx.remove();
	}

	// Reads the field directly. This is equivalent to getUserLogInfo on the same context.
	public LoggingInfo getLogInfo() {
		RequestContext threadCtx = getRequestContext();
		return threadCtx.userLogInfo;
	}

	public String getMenuId() {
		RequestContext threadCtx = getRequestContext();
		return threadCtx.getMenuId();
	}

	public String getSQLReplacePlan(){
		RequestContext threadCtx = getRequestContext();
		return threadCtx.getSQLReplacePlan();
	}

	public void setSQLReplacePlan(String plan){
		RequestContext threadCtx = getRequestContext();
		threadCtx.setSQLReplacePlan(plan);
	}

	public void setMenuId(String menuId) {
		RequestContext threadCtx = getRequestContext();
		threadCtx.setMenuId(menuId);
	}

	public HttpServletRequest getRequest() {
		RequestContext threadCtx = getRequestContext();
		return  threadCtx.getRequest();
	}

	public boolean isCheck(){
		RequestContext threadCtx = getRequestContext();
		return threadCtx.isCheck();
	}

	/** 当前环境是否是OSGI环境 */
	private boolean osgi = false;

	private String serverInfo;
	public void setOSGI(boolean osgi) {
		this.osgi = osgi;
	}

	public boolean getOSGI() {
		return this.osgi;
	}

	/**当前环境中取得服务器信息，如weblogic，tomcat等等*/
	public String getServerInfo() {
		return serverInfo;
	}

	/**设置当前环境服务器信息，如weblogic，tomcat等等*/
	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}

	/** ClassLoderMap,key appCode*/
	private Map<String, ClassLoader> classLoaderMap = new HashMap<String, ClassLoader>();

	/** 添加ClassLoader*/
	public void addClassLoder(String appCode, ClassLoader classLoder){
		// A later call for the same app code replaces the earlier loader.
		classLoaderMap.put(appCode, classLoder);
	}

	/** 通过应用代码获取类资源加载器 */
	public ClassLoader getClassLoderByAppCode(String appCode){
		return classLoaderMap.get(appCode);
	}

	// Task items keyed by caller-supplied keys. addTaskItem overwrites an existing key, and
	// getTaskItems returns the live map.
	private Map<String,TaskItem> items = new HashMap<String, TaskItem>();

	public void addTaskItem(String key,TaskItem taskItem){
		items.put(key, taskItem);
	}

	/** 已注册的任务项，key为组件标识_任务项代码 */
	public Map<String,TaskItem> getTaskItems(){
		return items;
	}

	// 客户化功能
	/** 客户化功能map */
	private Map<String, KeyWord> impKeyWords = new ConcurrentHashMap<String, KeyWord>();
	/** 依赖客户化功能map */
	private Map<String, KeyWord> impDepandKeyWords = new ConcurrentHashMap<String, KeyWord>();

	/** Lincense */
	private License4Client license = null;

	/**
	 * 返回当前账套的Lincense信息
	 * @return
	 */
	public License4Client getLicense() {
		return license;
	}

	/**
	 * 设置当前账套的Lincense信息
	 * @param license
	 */
	public void setLicense(License4Client license) {
		this.license = license;
	}

	// Nested app code → class name → list of extensions, kept in the order they were added.
	private Map<String,Map<String,List<ClassExtMap>>> extendClassMap = new HashMap<String,Map<String,List<ClassExtMap>>>();

	/**
	 * 添加扩展类方法
	 * @param appCode
	 * @param className
	 */
	public void addExtendClass(String appCode,String className,ClassExtMap classExtMap){
		// Three cases: unknown app (create both levels), known app but new class (create the
		// list), or both known (append). For example, two calls with ("app", "Foo", e1) and then
		// ("app", "Foo", e2) leave the list [e1, e2]. Adding the same extension twice keeps both
		// copies.
		if(!extendClassMap.containsKey(appCode)){
			Map<String,List<ClassExtMap>> map = new HashMap<String,List<ClassExtMap>>();
			List<ClassExtMap> list = new ArrayList<ClassExtMap>();
			list.add(classExtMap);
			map.put(className, list);
			extendClassMap.put(appCode, map);
		}else if(!extendClassMap.get(appCode).containsKey(className)){
			List<ClassExtMap> list = new ArrayList<ClassExtMap>();
			list.add(classExtMap);
			extendClassMap.get(appCode).put(className,list);
		}else{
			extendClassMap.get(appCode).get(className).add(classExtMap);
		}
	}

	/**
	 * 获取扩展类方法
	 * @param appCode
	 * @param className
	 * @return
	 */
	public List<ClassExtMap>  getExtendClassList(String appCode,String className){
		// Returns the live list, or null when either the app code or the class name was never
		// registered.
		List<ClassExtMap> list = null;
		if(extendClassMap.containsKey(appCode)){
			list = extendClassMap.get(appCode).get(className);
		}
		return list;
	}

	// Nested app code → extension id → ServiceExtMap. A second add with the same id under the same
	// app replaces the first.
	private Map<String, Map<String, ServiceExtMap>> serviceExtMaps = new HashMap<String, Map<String, ServiceExtMap>>();

	/**
	 * 添加扩展类定义
	 * @param appCode
	 * @param serviceExtMap
	 */
	public void addServiceExtMap(String appCode, ServiceExtMap serviceExtMap) {
		if (!serviceExtMaps.containsKey(appCode)) {
			Map<String, ServiceExtMap> map = new HashMap<String, ServiceExtMap>();
			map.put(serviceExtMap.getId(), serviceExtMap);
			serviceExtMaps.put(appCode, map);
		} else
			serviceExtMaps.get(appCode).put(serviceExtMap.getId(),
					serviceExtMap);
	}

	/**
	 * 获取扩展类
	 * @param appCode
	 * @param id
	 * @return
	 */
	public ServiceExtMap getServiceExtMap(String appCode, String id) {
		// Returns null unless both levels exist. The containsKey checks stop a missing app code
		// from dereferencing a null inner map.
		ServiceExtMap serviceMap = null;
		if (serviceExtMaps.containsKey(appCode)
				&& serviceExtMaps.get(appCode).containsKey(id))
			serviceMap = serviceExtMaps.get(appCode).get(id);
		return serviceMap;
	}

	private String platformDbUpState = "";

	public String getPlatformDbUpState() {
		return platformDbUpState;
	}

	public void setPlatformDbUpState(String platformDbUpState) {
		this.platformDbUpState = platformDbUpState;
	}

	/*
	 * Key ClassId ，Value 服务列表
	 */
	private ConcurrentMap<String,ConcurrentHashSet<ServiceMap>> newServiceMaps = new ConcurrentHashMap<String,ConcurrentHashSet<ServiceMap>>();

	/**
	 * 返回所有服务列表
	 * @param interfaceName 接口名
	 * @return
	 */
	public Set<ServiceMap> getNewServiceMapList(String interfaceName){
		return newServiceMaps.get(interfaceName);
	}

	/**
	 *返回有效服务
	 * @param interfaceName 接口类名称
	 * @return
	 */
	public ServiceMap getNewServiceMap(String interfaceName) {

		// Balanced pick among newServiceMaps candidates for the given key. The set passed to the
		// balancer may be null.
		return ServiceBalanceUtil.blanceService(newServiceMaps.get(interfaceName));
	}

	/**
	 * 添加本地服务
	 * @param serviceMap 服务MAP
	 */
	public void addNewServiceMap(ServiceMap serviceMap) {
		// Registers locally through putIfAbsent-then-reread, then mirrors the entry through
		// AppContext.addNewServiceMap.
		ConcurrentHashSet<ServiceMap> svrMap = newServiceMaps.get(serviceMap.getServiceInfo().getClassId());
		if (svrMap==null){
			svrMap = new ConcurrentHashSet<ServiceMap>();
			newServiceMaps.putIfAbsent(serviceMap.getServiceInfo().getClassId(), svrMap);
			svrMap = newServiceMaps.get(serviceMap.getServiceInfo().getClassId());
		}
		svrMap.add(serviceMap);
		AppContext.getInstance().addNewServiceMap(serviceMap);//添加服务后，同时将AppContext中的service map也更新。
	}

	/**
	 * 返回每个键经负载均衡选出的服务
	 */
	public Map<String, ServiceMap> getNewServiceMaps() {
		// Snapshot with one balanced pick per key of newServiceMaps, built the same way as
		// getServiceMaps.
		Map<String, ServiceMap> result = new HashMap<>();

		Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMaps = this.newServiceMaps
				.entrySet();
		Iterator<Entry<String, ConcurrentHashSet<ServiceMap>>> iserviceMaps = serviceMaps
				.iterator();
		while (iserviceMaps.hasNext()) {
			Entry<String, ConcurrentHashSet<ServiceMap>> entry = iserviceMaps.next();
			result.put(entry.getKey(), ServiceBalanceUtil.blanceService(entry.getValue()));
		}
		return result;
	}

	/*
	 * Key 接口名 ，Value 全服务列表
	 */
	private volatile ConcurrentMap<String, ConcurrentHashSet<ServiceMap>> fullServiceMaps = new ConcurrentHashMap<String, ConcurrentHashSet<ServiceMap>>();

	// Website infos keyed by their code, with one or more candidates per code, chosen by
	// WebsiteBalanceUtil.
	private volatile ConcurrentMap<String, ConcurrentHashSet<WebsiteInfo>> fullWebsiteInfos = new ConcurrentHashMap<String, ConcurrentHashSet<WebsiteInfo>>();


	// The three getAll methods give read-only outer maps, but the inner sets are the live
	// registries.
	public Map<String, ConcurrentHashSet<ServiceMap>> getAllNewServiceMaps(){
		return Collections.unmodifiableMap(newServiceMaps);
	}

	public Map<String, ConcurrentHashSet<ServiceMap>> getAllServiceMaps(){
		return Collections.unmodifiableMap(serviceMaps);
	}

	public Map<String, ConcurrentHashSet<ServiceMap>> getAllFullServiceMaps(){
		return Collections.unmodifiableMap(fullServiceMaps);
	}

	// Returns the live candidate set for an interface, or null when none was registered.
	public Set<ServiceMap> getFullServiceMapList(String interfaceName) {
		return fullServiceMaps.get(interfaceName);
	}

	// Linear scan of every interface's candidates. Returns the first ServiceMap whose
	// implementation class name equals implClassName exactly (case-sensitive, unlike the menu-id
	// lookups), or null.
	public ServiceMap getSpecServiceMapByImplClassName(String implClassName) {
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.fullServiceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			ConcurrentHashSet<ServiceMap> mapSet=entry.getValue();
			for (ServiceMap serviceMap : mapSet) {
				if(serviceMap.getServiceInfo().getClassName().equals(implClassName)){
					return serviceMap;
				}
			}
		}
		return null;
	}

	/**
	 *返回有效服务
	 * @param interfaceName 接口类名称
	 * @return
	 */
	public ServiceMap getFullServiceMap(String interfaceName) {
		// Balanced pick for one interface from fullServiceMaps.
		return ServiceBalanceUtil.blanceService(getFullServiceMapList(interfaceName));
	}

	/**
	 * 添加本地服务
	 * @param serviceMap 服务MAP
	 */
	public void addFullServiceMap(ServiceMap serviceMap) {
		// Keyed by interface name. The entry is stored locally first and then mirrored through
		// AppContext.addFulServiceMap.
		ConcurrentHashSet<ServiceMap> svrMap = fullServiceMaps.get(serviceMap.getServiceInfo().getInteface());
		if (svrMap==null){
			svrMap = new ConcurrentHashSet<ServiceMap>();
			fullServiceMaps.putIfAbsent(serviceMap.getServiceInfo().getInteface(), svrMap);
			svrMap = fullServiceMaps.get(serviceMap.getServiceInfo().getInteface());
		}
		svrMap.add(serviceMap);
		AppContext.getInstance().addFulServiceMap(serviceMap);//添加服务后，同时将AppContext中的service map也更新。
	}

	/**
	 * 返回每个接口经负载均衡选出的服务
	 */
	public  Map<String, ServiceMap> getFullServiceMap() {
		// Snapshot holding one balanced ServiceMap per interface name.
		Map<String, ServiceMap> result = new HashMap<>();
		Set<Entry<String, ConcurrentHashSet<ServiceMap>>> serviceMaps = this.fullServiceMaps.entrySet();
		Iterator<Entry<String, ConcurrentHashSet<ServiceMap>>> iserviceMaps = serviceMaps.iterator();
		while (iserviceMaps.hasNext()) {
			Entry<String, ConcurrentHashSet<ServiceMap>> entry = iserviceMaps.next();
			result.put(entry.getKey(), ServiceBalanceUtil.blanceService(entry.getValue()));
		}
		return result;
	}

	/** 所有服务客户端配置map **/
	private ConcurrentMap<String, Set<FastDeployConfig>> deployMap = new ConcurrentHashMap<String, Set<FastDeployConfig>>();

	public Map<String, Set<FastDeployConfig>> getDeployMap() {
		return deployMap;
	}

	// Sums the sizes of all groups. For example, groups of 3 and 2 configs give 5. Empty groups
	// left by removeDeployConfig add 0.
	public int getDeployMapCount() {
		int count = 0;
		for (Entry<String, Set<FastDeployConfig>> dm : deployMap.entrySet()) {
			count = count + dm.getValue().size();
		}
		return count;
	}

	/**
	 * 添加服务客户端配置
	 * @param config 客户端配置
	 */
	public void addDeployConfig(FastDeployConfig config) {
		// Same putIfAbsent-then-reread pattern as the service registries, keyed by getTypeCode.
		Set<FastDeployConfig> sets = deployMap.get(config.getTypeCode());
		if (sets ==null){
			sets = new ConcurrentHashSet<FastDeployConfig>();
			deployMap.putIfAbsent(config.getTypeCode(), sets);
			sets = deployMap.get(config.getTypeCode());
		}
		sets.add(config);
	}

	/**
	 * 移除服务客户端配置
	 * @param config 客户端配置
	 */
	public void removeDeployConfig(FastDeployConfig config) {
		// Removes the config from its type-code group, but the group itself stays in the map even
		// when it becomes empty.
		if (deployMap.containsKey(config.getTypeCode())) {
			Set<FastDeployConfig> sets = deployMap.get(config.getTypeCode());
			if (sets!= null)
				sets.remove(config);
		}
	}

	public Map<String, Object> getDatas() {
		return datas;
	}

	public void setDatas(Map<String,Object> datas) {
		// Merges the given entries into the existing store rather than replacing it: keys already
		// present are overwritten and others are kept. A null argument is ignored.
		if (datas!= null) this.datas.putAll(datas);
	}

	// Reads the flag stored under SHOW_STATE + key. For example, key "menu" reads
	// "show_state_menu": Boolean.TRUE gives "true", and a missing entry gives "". A non-Boolean
	// value under that key throws ClassCastException.
	public String getShowStateByKey(String key){
		Boolean isShow = (Boolean)datas.get(SHOW_STATE+key);
		return isShow == null ? "" : isShow.toString();
	}

	// The cast is unchecked, so asking for the wrong type fails only where the caller uses the
	// result, with a ClassCastException.
	public <E> E getData(String key) {
		return (E) datas.get(key);
	}

	public void setData(String key, Object value) {
		datas.put(key, value);
	}

	// Removes one candidate by equality from its interface's set. The set itself stays in the map
	// even when empty, and AppContext is not touched.
	public void removeFullServiceMap(ServiceMap serviceMap) {
		ConcurrentHashSet<ServiceMap> svrMap = fullServiceMaps.get(serviceMap.getServiceInfo().getInteface());
		if (svrMap!=null){
			svrMap.remove(serviceMap);
		}
	}

	// Class-id counterpart of removeFullServiceMap for serviceMaps. An unknown class id does
	// nothing.
	public void removeServiceMap(ServiceMap serviceMap) {
		ConcurrentHashSet<ServiceMap> svrMap = serviceMaps.get(serviceMap.getServiceInfo().getClassId());
		if (svrMap!=null){
			svrMap.remove(serviceMap);
		}
	}

	// Class-id counterpart for newServiceMaps. An empty set is left in place.
	public void removeNewServiceMap(ServiceMap serviceMap) {
		ConcurrentHashSet<ServiceMap> svrMap = newServiceMaps.get(serviceMap.getServiceInfo().getClassId());
		if (svrMap!=null){
			svrMap.remove(serviceMap);
		}
	}

	// Counts LOCAL entries across every interface in fullServiceMaps. An implementation registered
	// under several interfaces is counted once per interface.
	public int getFullLocalServiceCount() {
		int i = 0;
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.fullServiceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			for (ServiceMap sm : entry.getValue()) {
				if (sm.getLocation()==ServiceLocation.LOCAL)
					i++;
			}
		}
		return i;
	}

	// Counts LOCAL entries across serviceMaps, visiting every class id.
	public int getServiceLocalServiceCount() {
		int i = 0;
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.serviceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			for (ServiceMap sm : entry.getValue()) {
				if (sm.getLocation()==ServiceLocation.LOCAL)
					i++;
			}
		}
		return i;
	}

	// Builds a comma-terminated list of the interfaces that have exactly one candidate, for
	// example "a.IFoo,b.IBar,". It returns "" when there are none. Interfaces whose sets have been
	// emptied by removal are not listed.
	public String getNoRemoteService() {
		String str="";
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.fullServiceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			if(entry.getValue().size()==1){
				str=str+entry.getKey()+",";
			}
		}
		return str;
	}

	/**
	 * 获取在线服务数量
	 * @return
	 */
	public int getFullRemoteServiceCount(String ip,String port) {
		// Counts REMOTE entries in fullServiceMaps whose app ip and port both equal the arguments,
		// ignoring case. A null ip or port makes every comparison false, so the result is 0.
		int i = 0;
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.fullServiceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			for (ServiceMap sm : entry.getValue()) {
				if (sm.getLocation()==ServiceLocation.REMOTE && (ip !=null && ip.equalsIgnoreCase((sm.getApp().getIp()))
					&& (port !=null && port.equalsIgnoreCase(sm.getApp().getPort())))) i++;
			}
		}
		return i;
	}

	/**
	 * 获取在线服务数
	 * @param ip ip
	 * @param port port
	 * @return 服务数
	 */
	public int getServiceRemoteServiceCount(String ip,String port) {
		// Same ip/port matching as getFullRemoteServiceCount, applied to serviceMaps.
		int i = 0;
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.serviceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			for (ServiceMap sm : entry.getValue()) {
				if (sm.getLocation()==ServiceLocation.REMOTE && (ip !=null && ip.equalsIgnoreCase((sm.getApp().getIp()))
						&& (port !=null && port.equalsIgnoreCase(sm.getApp().getPort())))) i++;
			}
		}
		return i;
	}

	/**
	 * 移除指定IP指定port跨网段服务
	 * @param ip ip
	 * @param port port
	 */
	public void removeRemoteService(String ip,String port) {
		// All three iterators are created up front, and each registry is then swept in turn.
		// Removal goes through the concurrent set's iterator, so no concurrent-modification error
		// arises mid-loop.
		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> fullServiceMaps=this.fullServiceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> ifullServiceMaps=fullServiceMaps.iterator();

		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> serviceMaps=this.serviceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> iserviceMaps=serviceMaps.iterator();

		Set<Entry<String,ConcurrentHashSet<ServiceMap>>> newServiceMaps=this.newServiceMaps.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<ServiceMap>>> inewServiceMaps=newServiceMaps.iterator();

		// Removes only REMOTE candidates that match both ip and port. LOCAL entries with the same
		// address are kept, a null ip or port removes nothing, and emptied sets stay in the map.
		while(ifullServiceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=ifullServiceMaps.next();
			for (Iterator<ServiceMap> ientry = entry.getValue().iterator(); ientry.hasNext();) {
				ServiceMap sm = ientry.next();
				if (sm.getLocation()==ServiceLocation.REMOTE && (ip !=null && ip.equalsIgnoreCase(sm.getApp().getIp())
						&& (port !=null && port.equalsIgnoreCase(sm.getApp().getPort())))) ientry.remove();
			}
		}

		// Same sweep over the class-id registry serviceMaps.
		while(iserviceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=iserviceMaps.next();
			for (Iterator<ServiceMap> ientry = entry.getValue().iterator(); ientry.hasNext();) {
				ServiceMap sm = ientry.next();
				if (sm.getLocation()==ServiceLocation.REMOTE && (ip !=null && ip.equalsIgnoreCase(sm.getApp().getIp())
						&& (port !=null && port.equalsIgnoreCase(sm.getApp().getPort())))) ientry.remove();
			}
		}

		// Same sweep over newServiceMaps. None of the three sweeps is mirrored into AppContext,
		// unlike the add methods.
		while(inewServiceMaps.hasNext()){
			Entry<String,ConcurrentHashSet<ServiceMap>> entry=inewServiceMaps.next();
			for (Iterator<ServiceMap> ientry = entry.getValue().iterator(); ientry.hasNext();) {
				ServiceMap sm = ientry.next();
				if (sm.getLocation()==ServiceLocation.REMOTE && (ip !=null && ip.equalsIgnoreCase(sm.getApp().getIp())
						&& (port !=null && port.equalsIgnoreCase(sm.getApp().getPort())))) ientry.remove();
			}
		}
	}

	/**
	 * 是否是集群，判断条件，是否有同样应用相邻Node的连接
	 * @param appCode 当前服务器appCode
	 * @return 是否集群
	 */
	public boolean isCluster(String appCode) {
		// Builds this server's "ip:port" key from the RPC config and compares it with each known
		// application's node. For example, with a local node "hostA:9000", an application with the
		// same app code on "hostB:9000" makes this return true. Entries for the local node itself
		// are ignored.
		RpcConfig config = RpcConstants.RPC_CONFIG;
		String nodeKey = config.getIp() + ":" + config.getPort();
		boolean isCluster = false;

		for (Entry<Application, Application> app : AppContext.getInstance().getAllApps().entrySet()) {
			Node nodeTemp = app.getValue().getNode();
			String nodeKeyRemote = nodeTemp.getIp() + ":" + nodeTemp.getPort();
			// Both conditions are needed: another node alone could host a different application,
			// and the same app code alone could be this node's own entry.
			if (!nodeKey.equalsIgnoreCase(nodeKeyRemote)
					&& appCode.equalsIgnoreCase(app.getValue().getAppCode())) {
				isCluster = true;
				break;
			}
		}
		return isCluster;
	}

	/** 是否正在进行整体数据库升级 */
	private boolean isDbUpgrading = false;
	public boolean isDbUpgrading() {
		return isDbUpgrading;
	}
	public void setDbUpgrading(boolean isDbUpgrading) {
		this.isDbUpgrading = isDbUpgrading;
	}

	/** 是否启用数据库升级 */
	private boolean enableDbUpgrade = false;
	public boolean isEnableDbUpgrade() {
		return enableDbUpgrade;
	}
	public void setEnableDbUpgrade(boolean enableDbUpgrade) {
		this.enableDbUpgrade = enableDbUpgrade;
	}

	public Map<String, KeyWord> getImpKeyWords() {
		return impKeyWords;
	}

	public Map<String, KeyWord> getImpDepandKeyWords() {
		return impDepandKeyWords;
	}

	// Collects the product lines of every node key into a HashSet, so a line served by several
	// nodes appears once. The resulting list's order is not defined.
	public List<ProductLine> getProductLines() {
		List<ProductLine> productLines = new ArrayList<>();

		Map<Node, Node> nodes = AppContext.getInstance().getAllNodes();

		Set<ProductLine> productLinesSet = new HashSet<>();
		for (Entry<Node, Node> node : nodes.entrySet()) {
			if (CollectionUtils.isNotEmpty(node.getKey().getProductLines())) {
				productLinesSet.addAll(node.getKey().getProductLines());
			}
		}

		productLines.addAll(productLinesSet);
		return productLines;
	}

	// Returns the ConcurrentHashMap's live key view, not a copy, so it reflects later additions.
	public Set<String> getFullWebsiteInfoKeySet() {
		return fullWebsiteInfos.keySet();
	}

	// Returns the live candidate set for a code, or null when the code is unknown.
	public Set<WebsiteInfo> getFullWebsiteInfoList(String code) {
		return fullWebsiteInfos.get(code);
	}

	/**
	 * 根据机构号拿到网点信息
	 * @param code 机构号
	 * @return 网点信息
	 */
	public WebsiteInfo getFullWebsiteInfo(String code) {
		// Picks one website among those registered for the code, through WebsiteBalanceUtil.
		return WebsiteBalanceUtil.blanceWebsite(getFullWebsiteInfoList(code));
	}

	public void addFullWebsiteInfo(WebsiteInfo websiteInfo) {
		// Lock-free path when the set for this code already exists.
		ConcurrentHashSet<WebsiteInfo> websiteSet = fullWebsiteInfos.get(websiteInfo.getCode());
		if (websiteSet==null){
			// Uses a re-check under the factory's monitor instead of putIfAbsent: the thread that
			// finds no set after taking the lock creates and stores it, and a thread that arrives
			// second adds to that stored set.
			synchronized (this) {
				websiteSet = fullWebsiteInfos.get(websiteInfo.getCode());
				if (websiteSet == null) {
					ConcurrentHashSet<WebsiteInfo> newSet = new ConcurrentHashSet<>();
					newSet.add(websiteInfo);
					fullWebsiteInfos.put(websiteInfo.getCode(), newSet);
				} else {
					websiteSet.add(websiteInfo);
				}
			}
		}else {
			websiteSet.add(websiteInfo);
		}
		// Mirrors every addition into AppContext, whichever branch stored it here.
		AppContext.getInstance().addWebSiteInfo(websiteInfo);//添加后，同时将AppContext中的网点信息也更新。
	}

	/**
	 * 移除网点信息
	 * @param websiteInfo 网点信息
	 */
	public void removeWebsiteInfo(WebsiteInfo websiteInfo) {
		// Removes the website from its code's set. The set is left in place when it becomes empty.
		if (fullWebsiteInfos.containsKey(websiteInfo.getCode())) {
			Set<WebsiteInfo> sets = fullWebsiteInfos.get(websiteInfo.getCode());
			if (sets!= null)
				sets.remove(websiteInfo);
		}
		// The AppContext removal runs even when the code was not registered here.
		AppContext.getInstance().removeWebsiteInfo(websiteInfo);
	}

	public Map<String,WebsiteInfo> getFullWebsiteInfo() {
		// Snapshot holding one balanced WebsiteInfo per code.
		Map<String, WebsiteInfo> result = new HashMap<>();
		Set<Entry<String,ConcurrentHashSet<WebsiteInfo>>> websiteInfos=this.fullWebsiteInfos.entrySet();
		Iterator<Entry<String,ConcurrentHashSet<WebsiteInfo>>> iwebsiteInfos=websiteInfos.iterator();
		while(iwebsiteInfos.hasNext()){
			Entry<String,ConcurrentHashSet<WebsiteInfo>> entry=iwebsiteInfos.next();
			result.put(entry.getKey(), WebsiteBalanceUtil.blanceWebsite(entry.getValue()));
		}
		return result;
	}

	// initialValue means get never returns null. As an InheritableThreadLocal with the default
	// childValue, a child thread receives the parent's same ServiceChainContext object, not a
	// copy.
	private final ThreadLocal<ServiceChainContext> serviceChain = new InheritableThreadLocal<ServiceChainContext>() {
		@Override
		protected ServiceChainContext initialValue() {
			return new ServiceChainContext();
		}
	};

	public ServiceChainContext getServiceChain() {

		// First use on a thread creates a fresh ServiceChainContext.
		return serviceChain.get();
	}

	public void removeServiceChain(){
		// Holds the monitor of the current chain object while clearing, so removal is serialized
		// with any other code synchronized on that object. If the thread had no chain, get creates
		// one just before it is removed.
		synchronized (serviceChain.get()) {
			serviceChain.remove();
		}
	}

	/**
	 * 获取产品线对应的节点
	 * @return 节点信息
	 */
	public Map<ProductLine, List<Node>> getNodesWithProductLine(){
		// Groups nodes under every product line they declare. For example, a node with lines L1
		// and L2 appears in both lists, and a node with no lines appears in none.
		Map<ProductLine, List<Node>> result = new HashMap<>();
		ConcurrentHashMap<Node, Node> nodeMap = AppContext.getInstance().getAllNodes();

		if (MapUtils.isNotEmpty(nodeMap)) {
			Collection<Node> nodes = nodeMap.values();
			for (Node node : nodes) {
				if (CollectionUtils.isNotEmpty(node.getProductLines())) {
					for (ProductLine line : node.getProductLines()) {
						if (result.get(line) == null) {
							// Arrays.asList is wrapped in an ArrayList because later nodes for the
							// same line are appended with add, which the fixed-size list from
							// Arrays.asList would reject.
							result.put(line, new ArrayList<>(Arrays.asList(node)));
						} else {
							result.get(line).add(node);
						}
					}
				}
			}
		}
		// The outer map is read-only, but the per-line lists inside are ordinary ArrayLists.
		return Collections.unmodifiableMap(result);
	}

}
