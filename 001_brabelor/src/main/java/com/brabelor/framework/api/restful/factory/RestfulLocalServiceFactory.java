/*
 * Wraps local service objects in JDK dynamic proxies and routes each call by the target's runtime
 * type. Controllers get a request-bound message cache before the call. Business services are
 * prepared with safe data, menu id and bundle context, then pass a before-interceptor. Their
 * original records are queried, the method runs, and after-processing, cache reload and
 * operation-log submission follow. IBaseOper targets are delegated to DayfBizControlService;
 * anything else is invoked directly, and reflection wrappers are stripped so callers see the
 * target's own exception.
 */
package com.brabelor.framework.api.restful.factory;

import com.brabelor.busoper.service.impl.DayfBizControlService;
import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.busoperservice.IBaseOper;
import com.brabelor.framework.api.busoperservice.IBizControlService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.common.co.SafeData;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.common.pi.ISafeDataDataService;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.balance.ServiceBalanceUtil;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.HandleOperLogThread;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.logger.OperLogConcurrentHandler;
import com.brabelor.framework.api.mvc.I_BusOperCtl;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.log.pojo.OperLogNewArguDataWrapper;
import com.brabelor.mvc.controls.ControlAssistance;
import com.brabelor.mvc.interceptor.addon.processor.AddOnAfterProc;
import com.brabelor.mvc.interceptor.addon.processor.AddOnBeforeProc;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCache;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCacheMgr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

/**
 * 用于生成本地service的调用方法处理器（动态代理）
 */
public class RestfulLocalServiceFactory {
	private static final Logger LOGGER = LogManager.getLogger(RestfulLocalServiceFactory.class);

	/**
	 * 生成动态代理
	 * 
	 * @param <T>                target service 接口类型
	 * @param targetServiceClass 目标service接口
	 * @param targetService      目标service实例
	 * @return 动态代理对象
	 */
	public static <T> T createService(Class<T> targetServiceClass, T targetService) {
		// The proxy implements only targetServiceClass, so only that interface's methods reach the
		// handler. targetService must implement it for the reflective invoke to succeed; the cast
		// to T is unchecked.
		return (T) Proxy.newProxyInstance(targetServiceClass.getClassLoader(), new Class[] { targetServiceClass },
				new RestfulInvocationHandler(targetService, targetServiceClass));
	}

	/**
	 * Common shape of the per-type handlers: each receives the real target, the reflected method
	 * and the raw argument array, which may be null for no-arg methods.
	 */
	interface InnerHandler<T> {
		public Object handler(T targetService, Method method, Object[] methodArgs) throws Exception;
	}

	static class BaseOperHandler implements InnerHandler<IBaseOper> {
		@Override
		public Object handler(IBaseOper targetService, Method method, Object[] methodArgs) throws Exception {
			// A fresh control service per call keeps no state between invocations; init must run
			// before doMethod, which produces the result.
			IBizControlService iBizCtlService = new DayfBizControlService();
			iBizCtlService.init(targetService, method, methodArgs);
			return iBizCtlService.doMethod();
		}
	}

	static class BusOperCtlHandler implements InnerHandler<I_BusOperCtl> {

		@Override
		public Object handler(I_BusOperCtl targetService, Method method, Object[] methodArgs) throws Exception {
			// The cache is looked up from the request of the current context, so the context must
			// be an AppContext or the cast fails. It is set before the call so the controller
			// method can use it.
			MsgCache msgCache = MsgCacheMgr.newInstance().getCache(((AppContext) ContextFactory.getContext()).getRequest());
			targetService.setMsgCache(msgCache);
			return method.invoke(targetService, methodArgs);
		}
	}

	/**
	 * ServiceBus设值
	 */
	static class ServiceBusHandler implements InnerHandler<IServiceBus> {

		/**
		 * The bundle context is chosen by the application code of the balanced service map, so two
		 * services of the same app share one context.
		 */
		void setBundleContext(IServiceBus targerService, ServiceMap serviceMap) {
			IApplication app = serviceMap.getApp();
			BundleContextWrapper bundleContext = YssContextFactory.getInstance().getBundleContext(app.getAppCode());
			targerService.setBundlContext(bundleContext);
		}

		void setSafeData(IServiceBus targerService, String menuId) {
			// 设置安全数据
			ISafeDataDataService safeDataService = YssServiceFactory.getInstance()
					.createService(ISafeDataDataService.class);
			SafeData safeData = safeDataService.getByFunCode(menuId);
			targerService.setSafeData(safeData);
		}

		void setMenuId(IServiceBus targerService, String menuId) {
			targerService.setMenuId(menuId);
		}

		InterceptorRes addOnBefore(Method method, IServiceBus targetService, Object[] methodArgs) throws Exception {
			return AddOnBeforeProc.execute(method, targetService, methodArgs);
		}

		/**
		 * Only the first interface declared directly on the target's class is used; interfaces
		 * inherited from a superclass are ignored. For class FooImpl implements IFoo,
		 * Serializable, this calls balanceService(IFoo, "pkg.FooImpl").
		 */
		ServiceMap findServiceMap(IServiceBus targerService) {
			Class<?> serviceClass = targerService.getClass();
			// target的类没有接口则找不到serviceMap
			if (serviceClass.getInterfaces() == null || serviceClass.getInterfaces().length == 0) {
				return null;
			}
			Class<?> interfaceClass = serviceClass.getInterfaces()[0];
			String implClassName = serviceClass.getName();
			return ServiceBalanceUtil.balanceService(interfaceClass, implClassName);
		}

		@Override
		public Object handler(IServiceBus targetService, Method method, Object[] methodArgs) throws Exception {

			// Only prepares the target and always returns null; invoke ignores that value. A
			// missing service map aborts before any state is set.
			ServiceMap serviceMap = findServiceMap(targetService);
			if (serviceMap == null) {
				throw new YssRuntimeException("无法找到serviceMap");
			}
			String menuId = serviceMap.getServiceInfo().getMenuId();

			// Safe data and menu id both come from the map's menuId, so a service without one gets
			// a null menu id.
			setSafeData(targetService, menuId);
			setMenuId(targetService, menuId);
			setBundleContext(targetService, serviceMap);
			return null;
		}

	}

	/**
	 * Restful动态代理handler
	 * 
	 * <li>1.安全数据,menuid设置,bundleContext,msgCache
	 * <li>2.before 执行
	 * <li>3.执行目标方法
	 * <li>4.重新加载cache
	 * <li>5.记录操作日志
	 */
	static class RestfulInvocationHandler implements InvocationHandler {
		final Object target;
		final Class<?> targetServiceClass;

		public RestfulInvocationHandler(Object target, Class<?> targetServiceClass) {
			this.target = target;
			this.targetServiceClass = targetServiceClass;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Object result = null;
			// Branches are tested in order, so a target that is both I_BusOperCtl and IServiceBus
			// takes only the controller path.
			if (target instanceof I_BusOperCtl) {// 界面控制
				try {
					result = new BusOperCtlHandler().handler((I_BusOperCtl) target, method, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflection wrapper so the caller sees the exception the
					// controller threw.
					throw e.getTargetException();
				}
			} else if (target instanceof IServiceBus) {// 业务层
				/* 1.初始化工作 */
				String startTime = DateUtil.getNow("yyyy-MM-dd HH:mm:ss:SSS");
				String endTime = null;
				ServiceBusHandler serviceBusHandler = new ServiceBusHandler();
				serviceBusHandler.handler((IServiceBus) target, method, args);

				/* 2.before */
				InterceptorRes interceptorResult = serviceBusHandler.addOnBefore(method, (IServiceBus) target, args);
				// Any result other than exactly "Success", including null, skips the target
				// method. The interceptor result is returned in its place.
				if (!"Success".equals(interceptorResult.getExecRes())) {
					return interceptorResult;// 当执行Before失败，不执行改变数据库方法直接返回intreceptorResult
				}

				/* 3.执行目标方法 */
				ControlAssistance controlAss = new ControlAssistance();
				// 实时获取当前方法上是否忽略以及是否忽略类
				boolean isIgnoreOperLog = controlAss.IsIgnoreOperLog(method);
				// Method-level and class-level ignore flags are checked separately; logging
				// happens only when neither is set.
				boolean isIgnoreOperLogClazz = controlAss.isIngnoreOperLog(target.getClass());

				Object[] methodArgsNotIgnore = null;
				List<OperLogNewArguDataWrapper> oldDatas = null;
				Map<String, List<OperLogNewArguDataWrapper>> oldChildDatas = null;
				// 编辑或删除操作查询原始数据
				if (!isIgnoreOperLogClazz && !isIgnoreOperLog) {
					// 可能有忽略的参数
					methodArgsNotIgnore = controlAss.getNotIgnoreParams(method, args);
					// Original rows are read before the call because the target may change or
					// delete them. The before-image is then available for the log, e.g. an edit's
					// old values.
					if (methodArgsNotIgnore != null) {
						List<BasePojo> pojos = AddOnBeforeProc.getBasePojosFromParams(methodArgsNotIgnore);
						// 查询原始数据
						oldDatas = AddOnBeforeProc.queryBeforeOperDbPojo((IServiceBus) target, pojos);
						oldChildDatas = AddOnBeforeProc.queryChildBeforeOperDbPojo((IServiceBus) target, pojos);
					}
				}
				
				try {
					// If the target throws, after-processing, cache reload and logging are all
					// skipped.
					result = method.invoke(target, args);// 改变数据库的方法
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				AddOnAfterProc.execute(method, (IServiceBus) target, args);
				

				/* 4.重新加载cache */
				controlAss.IsReloadCache((IServiceBus) target, method, args);

				/* 5.记录操作日志 */
				endTime = DateUtil.getNow("yyyy-MM-dd HH:mm:ss:SSS");

				if (!isIgnoreOperLogClazz && !isIgnoreOperLog) {
					// Recomputed after the call, so the logged arguments reflect their state once
					// the method has run, while old data still holds the pre-call snapshot.
					methodArgsNotIgnore = controlAss.getNotIgnoreParams(method, args);
					if (methodArgsNotIgnore != null) {
						HandleOperLogThread handOperLogThread = new HandleOperLogThread(YssContextFactory.getInstance().getLogInfo());
						handOperLogThread.init((IServiceBus) target, method.getName(),
								methodArgsNotIgnore, result, oldDatas, oldChildDatas, startTime, endTime);
						handOperLogThread.setOperName(controlAss.getLogOperName(method));//日志名称采用方法上面
						// The log job is handed to the shared handler rather than written here.
						// The operation name is taken from the method.
						OperLogConcurrentHandler.getInstance().process(handOperLogThread);
					}
				}
			} else if (target instanceof IBaseOper) {
				// IBaseOper targets are not reflectively invoked here; the control service decides
				// how the method runs.
				result = new BaseOperHandler().handler((IBaseOper) target, method, args);
			} else {// 纯粹调用，那么直接调方法
				try {
					// Plain targets get no setup or logging, only exception unwrapping.
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return result;
		}

	}

}
