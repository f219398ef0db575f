/*
 * Reads operation-log and cache-refresh annotations from service methods and classes and publishes
 * cache refresh notices. BaseControl asks it whether logging is suppressed at class or method
 * level, which arguments to log, what operation name to record and, after a successful call,
 * whether to send a CacheRefreshInfo. Method-level CacheRefresh takes precedence over class-level
 * DefaultCacheRefresh, and the operation and id list are derived from the lower-cased method name
 * and the arguments. The publisher is fetched lazily from the service factory and kept in a static
 * field shared by all instances.
 */
package com.brabelor.mvc.controls;

import com.brabelor.framework.api.cache.CacheRefreshInfo;
import com.brabelor.framework.api.cache.ICachePublisher;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.cache.assist.CacheOper;
import com.brabelor.framework.api.cache.assist.CacheRefresh;
import com.brabelor.framework.api.cache.assist.CacheUnrefresh;
import com.brabelor.framework.api.cache.assist.DefaultCacheRefresh;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.log.annotations.OperLogParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * controlAss方法集合.
 */
public class ControlAssistance {

	private Logger logger = LogManager.getLogger(ControlAssistance.class);
	/**
	 * Created on the first send and reused afterwards; it stays null if creation throws, so the
	 * next send tries again.
	 */
	private static ICachePublisher cachPublisher = null;
	

	/**
	 * Two-argument form: it never sets AUDIT and never fills an id list. Delete and unaudit
	 * prefixes (checked after lower-casing) map to DEL, and any other operation is left at
	 * CacheRefreshInfo's default.
	 */
	public void IsReloadCache( IService service,Method method) throws Exception {
		String methodName =  method.getName().toLowerCase();
		if(method.isAnnotationPresent(CacheRefresh.class)){
			CacheRefresh cacheRefreshMethod = method.getAnnotation(CacheRefresh.class);
			CacheRefreshInfo info = new CacheRefreshInfo();
			info.setGroups(cacheRefreshMethod.group());
			if(methodName.startsWith("delete") || methodName.startsWith("unaudit")){
				info.setOper(CacheOper.DEL);
			}
			this.sendCacheRefreshInfo(info);
		}else if(service.getClass().isAnnotationPresent(DefaultCacheRefresh.class)){
			if(methodName.startsWith("insert") || methodName.startsWith("update") || methodName.startsWith("audit")
					|| methodName.startsWith("unaudit") || methodName.startsWith("delete")){
				DefaultCacheRefresh defaultCacheRefreshMethod = service.getClass().getAnnotation(DefaultCacheRefresh.class);
				CacheRefreshInfo info = new CacheRefreshInfo();
				info.setGroups(defaultCacheRefreshMethod.group());
				if(methodName.startsWith("delete") || methodName.startsWith("unaudit")){
					info.setOper(CacheOper.DEL);
				}
				this.sendCacheRefreshInfo(info);
			}
		}
	}
	/**
	 * Form used by BaseControl after a successful call. The operation comes from the lower-cased
	 * name: "unAuditFoo" becomes "unauditfoo" and maps to DEL, and "auditFoo" maps to AUDIT.
	 */
	public void IsReloadCache(IService service, Method method,Object[] objs) throws Exception {
		if (method.isAnnotationPresent(CacheRefresh.class)) {
			CacheRefresh cacheRefreshMethod = method.getAnnotation(CacheRefresh.class);
			
			CacheRefreshInfo info = new CacheRefreshInfo();

			CacheGroup[] cacheGroupArr = cacheRefreshMethod.group();
			info.setGroups(cacheGroupArr);
			
			
			if(method.getName().toLowerCase().startsWith("delete") || method.getName().toLowerCase().startsWith("unaudit")){
				info.setOper(CacheOper.DEL);
			}else if(method.getName().toLowerCase().startsWith("audit")){
				info.setOper(CacheOper.AUDIT);
			}
			
			// Ids are gathered only for DEL or AUDIT with a non-empty argument array: from
			// BasePojo arguments and from BasePojo elements of List arguments; other arguments are
			// skipped and non-pojo list items are only logged.
			if((info.getOper() == CacheOper.DEL ||info.getOper() == CacheOper.AUDIT ) && objs!=null && objs.length>0){
				List<String> idList = new ArrayList<String>();
				for(Object object : objs){
					if(object instanceof BasePojo){
						idList.add(((BasePojo)object).getId());
					}else if(object instanceof List){
						for(Object listItem : (List<?>) object){
							if(listItem instanceof BasePojo){
								idList.add(((BasePojo)listItem).getId());
							}else{
								logger.error("删除的对象列表中存在非BasePojo:"+listItem.getClass());
							}
						}
					}
				}
				info.setIdList(idList);
			}
			this.sendCacheRefreshInfo(info);
			// Each refresh is logged at error level with the groups and the JSON of all arguments.
			logger.error("CACHE日志:"+service.getClass().getSimpleName()+"."+method.getName()+"刷新缓存"+ Arrays.toString(cacheRefreshMethod.group())+";参数:"+JsonUtil.toString(objs));
			
		}else{
			String methodName =  method.getName().toLowerCase();
			// Class-level refresh applies only to insert, update, audit, unaudit and delete
			// prefixes on the lower-cased name.
			if(service.getClass().isAnnotationPresent(DefaultCacheRefresh.class)){
				if(methodName.startsWith("insert") || methodName.startsWith("update") || methodName.startsWith("audit")
						|| methodName.startsWith("unAudit") || methodName.startsWith("unaudit") || methodName.startsWith("delete")){
					DefaultCacheRefresh defaultCacheRefreshMethod = service.getClass().getAnnotation(DefaultCacheRefresh.class);
					CacheRefreshInfo info = new CacheRefreshInfo();
					
					CacheGroup[] cacheGroupArr = defaultCacheRefreshMethod.group();

					List<CacheGroup> cacheGroupList = new ArrayList<CacheGroup>();
					// CacheUnrefresh on the method removes its groups from the class groups; for
					// example, class groups {A, B} and method unrefresh {B} leave {A}.
					if(method.isAnnotationPresent(CacheUnrefresh.class)){
						List<CacheGroup> cacheGroupUnrefreshList = new ArrayList<CacheGroup>(Arrays.asList(method.getAnnotation(CacheUnrefresh.class).group()));
						for(CacheGroup cacheGroup : cacheGroupArr){
							if(cacheGroupUnrefreshList.contains(cacheGroup)){
								continue;
							}
							cacheGroupList.add(cacheGroup);
						}
					}else{
						for(CacheGroup cacheGroup : cacheGroupArr){
							cacheGroupList.add(cacheGroup);
						}
					}
					
					// When every class group is excluded, or the class lists none, nothing is
					// published.
					if(cacheGroupList.size() == 0){
						return ;
					}
					
					info.setGroups(cacheGroupList.toArray(new CacheGroup[cacheGroupList.size()]));
					
					if(method.getName().toLowerCase().startsWith("delete") || method.getName().toLowerCase().startsWith("unaudit")){
						info.setOper(CacheOper.DEL);
					}else if(method.getName().toLowerCase().startsWith("audit")){
						info.setOper(CacheOper.AUDIT);
					}
					// The id list is built with the same rules as the method-annotation branch.
					if((info.getOper() == CacheOper.DEL ||info.getOper() == CacheOper.AUDIT || info.getOper() == CacheOper.EDIT ) && objs!=null && objs.length>0){
						List<String> idList = new ArrayList<String>();
						for(Object object : objs){
							if(object instanceof BasePojo){
								idList.add(((BasePojo)object).getId());
							}else if(object instanceof List){
								for(Object listItem : (List<?>) object){
									if(listItem instanceof BasePojo){
										idList.add(((BasePojo)listItem).getId());
									}else{
										logger.error("删除的对象列表中存在非BasePojo:"+listItem.getClass());
									}
								}
							}
						}
						info.setIdList(idList);
					}
					this.sendCacheRefreshInfo(info);
					logger.error("CACHE日志:"+service.getClass().getSimpleName()+"."+method.getName()+"刷新缓存"+ Arrays.toString(defaultCacheRefreshMethod.group())+";参数:"+JsonUtil.toString(objs));
					
				}
			}
		}
	}
	
	/**
	 * True only when the class carries OperLog and its Ignore() returns true; no annotation means
	 * the calls are logged.
	 */
	public boolean isIngnoreOperLog(Class<?> clazz) {
		boolean isIgnoreLog = false;
		if (clazz.isAnnotationPresent(OperLog.class)) {
			OperLog operLogAnnotation = clazz.getAnnotation(OperLog.class);
			isIgnoreLog = operLogAnnotation.Ignore();
		}
		return isIgnoreLog;
	}
	
	public boolean IsIgnoreOperLog(Method method) throws Exception {
		boolean isIgnoreLog = false;
		if (method.isAnnotationPresent(OperLog.class)) {
			OperLog operLogAnnotation = method.getAnnotation(OperLog.class);
			isIgnoreLog = operLogAnnotation.Ignore();
		}
		return isIgnoreLog;
	}

	/**
	 * Walks parameter annotations in declaration order, matching OperLogParam by class name
	 * ignoring case, and keeps each argument whose parameter is not marked Ignore. Example with
	 * test's signature and args [list, 3, "s"]: the result is [3, "s"]. A null argument array is
	 * returned unchanged as null.
	 */
	public Object[] getNotIgnoreParams(Method method, Object[] methodArgs) throws Exception {
		List<Object> objs = new ArrayList<Object>();
		Annotation[][] annos = method.getParameterAnnotations();
		int num = annos.length;
		int arguIndex = 0;
		if (annos != null && methodArgs != null) {
			for (int i = 0; i < num; i++) {
				Annotation[] as = annos[i];
				boolean flag = false;
				for (int j = 0; j < as.length; j++) {
					Annotation annotation = as[j];
					if (annotation.annotationType().getName()
							.equalsIgnoreCase(OperLogParam.class.getName())) {
						OperLogParam operLogParam = (OperLogParam) annotation;
						if (operLogParam.Ignore()) {
							flag = true;
							break;
						}
					}
				}
				//arguIndex表示的是真正的参数的下标
				if (!flag&&arguIndex < methodArgs.length) {
					objs.add(methodArgs[arguIndex]);
				}
				arguIndex++;
			}
			return objs.toArray();
		}
		return methodArgs;
	}

	public String getLogOperName(Method method) {
		if (method.isAnnotationPresent(OperLog.class)) {
			OperLog annotation = method.getAnnotation(OperLog.class);
			return annotation.OperName();
		}
		return "";
	}
	
	/**
	 * Sample signature whose parameter annotations main walks.
	 */
	public void test(@OperLogParam(Ignore = true) List<String> list,int i ,@OperLogParam(Ignore = false) String s) {
	}

	/**
	 * Finds the public method named "test" and evaluates the same annotation-name comparison that
	 * getNotIgnoreParams uses, for each parameter annotation, without storing or printing the
	 * result.
	 */
	public static void main(String[] args) throws Exception {

		Method[] methods = ControlAssistance.class.getMethods();
		for(int i=0;i<methods.length;i++){
			Method item = methods[i];
			if("test".equalsIgnoreCase(item.getName())){
				Annotation[][] annos = item.getParameterAnnotations();
				for (int j = 0; j < annos.length; j++) {
					Annotation[] as = annos[j];
					for (int k = 0; k < as.length; k++) {
						Annotation annotation = as[k];
						annotation.annotationType().getName().equalsIgnoreCase(OperLogParam.class.getName());
					}
				}
			}
		}

	}

	
	/**
	 * Always marks the info as load-balanced before sending; any failure while creating the
	 * publisher or sending is logged and swallowed, so a cache problem does not fail the business
	 * call.
	 */
	protected void sendCacheRefreshInfo(CacheRefreshInfo info) {
		try {
			if (cachPublisher == null) {
				cachPublisher = YssServiceFactory.getInstance().createService(ICachePublisher.class);
			}
			info.setLoadBalaced(true);
			cachPublisher.send(info);
		} catch (Exception e) {
			logger.error("发送缓存信息失败：", e);
		}
	}
}
