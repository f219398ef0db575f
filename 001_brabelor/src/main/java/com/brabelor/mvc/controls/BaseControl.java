/*
 * Runs a front-end request, described by a TransStructure, against a service object by reflection
 * and returns the outcome as a JSON string. doOper calls executeMethod, which resolves the service
 * instance and its ServiceMap, picks the target method and converts its arguments. It then runs
 * the before-interceptor, and only when that reports "Success" does it invoke the method, run the
 * after-interceptor, ask ControlAssistance to publish cache refreshes and queue an operation log
 * built from pre-call snapshots. getReturnValueStr wraps either the method result or the
 * interceptor result in a QueryRes, flattens that into a TransDataObj whose fields are JSON
 * strings, and serializes it.
 */
package com.brabelor.mvc.controls;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.HandleOperLogThread;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.logger.OperLogConcurrentHandler;
import com.brabelor.framework.api.mvc.I_BusOperCtl;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransDataObj;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.MethodExecuteUtil;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.SysUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.log.IOperLog;
import com.brabelor.framework.log.pojo.OperLogNewArguDataWrapper;
import com.brabelor.mvc.interceptor.addon.processor.AddOnAfterProc;
import com.brabelor.mvc.interceptor.addon.processor.AddOnBeforeProc;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;
import com.brabelor.mvc.service.ServiceInstance;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCache;
import com.brabelor.mvc.sessionmsg.msgmgr.MsgCacheMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Control基类，通过反射调用服务方法.
 */
public class BaseControl {
	
	/**
	 * Static, so every BaseControl and subclass shares one helper for the OperLog, OperLogParam
	 * and cache-refresh annotation checks.
	 */
	protected static ControlAssistance controlAss = new ControlAssistance();

	/**
	 * A null request returns an empty string without touching any service; otherwise the
	 * reflective result is converted by getReturnValueStr.
	 */
	public String doOper(TransStructure transStruct) throws Exception {
		String retStr = "";
		Object retValue = null;
		if (transStruct == null) {
			retStr = "";
		} else {
			try {
				retValue = this.executeMethod(transStruct);
			} catch (Exception ex) {
				// A YssRuntimeException passes through unchanged; any other exception is logged by
				// message and wrapped once more in a ControlException.
				if(ex instanceof YssRuntimeException){
					throw ex;
				}
				Logger logger = LogManager.getLogger(this.getClass());
				logger.log(ex.getMessage());

				
				throw new ControlException(ex);
			}

			retStr = this.getReturnValueStr(retValue);
		}

		return retStr;
	}

	/**
	 * 执行请求方法.
	 * 
	 * @param transStruct
	 *            前台方法执行参数.
	 * @throws Exception 
	 */
	private <T extends BasePojo> Object executeMethod(TransStructure transStruct) throws Exception {

		Object methodRetValue = null;
		// Stays as a fresh InterceptorRes until the before-interceptor replaces it; when
		// validation fails it becomes the return value instead of a method result.
		InterceptorRes incRec = new InterceptorRes();

		String startTime = "";
		String endTime = null;
		
		Logger logger = LogManager.getLogger(this.getClass());
		Object[] methodArgs = null; // 运行参数
		Object[] methodArgsNotIgnore = null;
		try {
			//执行前记录时间!
			startTime = DateUtil.getNow("yyyy-MM-dd HH:mm:ss:SSS");
			// The service is looked up by the class name sent in the request; a failed cast to
			// IServiceBus lands in the generic catch below and ends up wrapped in a
			// ControlException.
			IServiceBus serviceBus = (IServiceBus) ServiceInstance.getInstance(transStruct.getClassName());
			//服务实现I_BusOperCtl时注入当前请求的消息缓存
			if (serviceBus instanceof I_BusOperCtl) {
				// The message cache is the one tied to the current request from the context, so a
				// service implementing I_BusOperCtl can add messages for this request.
				MsgCache msgCache = MsgCacheMgr.newInstance().getCache(((AppContext)ContextFactory.getContext()).getRequest());
				((I_BusOperCtl)serviceBus).setMsgCache(msgCache);
			}
			
			
			//1.取得方法缓存中该类的服务方法信息列表.
			ServiceMap serviceMap = this.getServiceMap(transStruct.getClassName(),transStruct.getServiceType());
			// If getServiceMap found nothing, this call on null throws and is handled by the
			// generic catch below.
			Method[] methods = serviceMap.loadMethods();

			//2.查找调用的方法.
			Method method = MethodExecuteUtil.getInvoiceMethod(methods, transStruct);

			//3.转换方法参数artgus.
			try{
				//包括了参数转换，和查询条件转换
				methodArgs = MethodExecuteUtil.getMethodArgs(transStruct.getParaList(), method, transStruct);
			}catch(Exception e){
				// Conversion failures become a YssRuntimeException, which the outer catch logs and
				// then rethrows unchanged, so the caller sees this message.
				throw new YssRuntimeException("服务："+transStruct.getClassName()+";调用方法:"+transStruct.getMethodName()+";参数转换出错请检查传入参数.", e);
			}
			
			//4.执行前拦截器.
			//从拦截器结果中获取前台交互信息.
			incRec = AddOnBeforeProc.execute(method,serviceBus, methodArgs);
			
			//如果验证通过
			if ("Success".equals(incRec.getExecRes())) {
				// Logging is skipped when either this method-level flag or the class-level flag on
				// the next statement is set; the class is loaded by the name in the service info,
				// not taken from serviceBus.getClass().
				boolean isIgnoreOperLog = this.controlAss.IsIgnoreOperLog(method);
				
				/*
				 * 添加类级别的注解 begin
				 */
				boolean isIgnoreOperLogClazz = this.controlAss.isIngnoreOperLog(Class.forName(serviceMap.getServiceInfo().getClassName()));
				/*
				 * 添加类级别的注解 end
				 */
				List<OperLogNewArguDataWrapper> oldDatas = null;
				
				//参数里面也可能有忽略的参数
				//处理子表;
				Map<String, List<OperLogNewArguDataWrapper>> oldChildDatas = null;
				// Old records must be queried before invoke so the operation log can compare the
				// data before and after the change.
				if(!isIgnoreOperLogClazz&&!isIgnoreOperLog){
					// Drops arguments whose parameter carries OperLogParam(Ignore = true), so only
					// the remaining arguments are searched for BasePojo records to snapshot.
					methodArgsNotIgnore = this.controlAss.getNotIgnoreParams(method, methodArgs);
					List<BasePojo> pojos = AddOnBeforeProc.getBasePojosFromParams(methodArgsNotIgnore);
					oldDatas = AddOnBeforeProc.queryBeforeOperDbPojo(serviceBus, pojos);
					
					// Snapshots child-table rows for the same pojos, keyed by child name in the
					// returned map.
					oldChildDatas = AddOnBeforeProc.queryChildBeforeOperDbPojo(serviceBus,
							pojos);
				}
				
				//5.执行方法.
				methodRetValue = method.invoke(serviceBus, methodArgs);
				// Runs only if invoke returned normally; an exception thrown inside the service
				// arrives as InvocationTargetException and skips both this step and the cache
				// refresh.
				AddOnAfterProc.execute(method, serviceBus, methodArgs);
				
				//6.刷新缓存
				this.controlAss.IsReloadCache(serviceBus, method, methodArgs);
				
				//执行后记录时间:
				endTime = DateUtil.getNow("yyyy-MM-dd HH:mm:ss:SSS");
				//记录操作日志
				if(!isIgnoreOperLogClazz&&!isIgnoreOperLog){
					// Recomputed after the call with the same method and argument array, so the
					// log gets the arguments as they stand after the service ran.
					methodArgsNotIgnore = this.controlAss.getNotIgnoreParams(method, methodArgs);
					// The log info is read from the context on the request thread before the
					// record is handed to the concurrent handler.
					HandleOperLogThread handOperLogThread = new HandleOperLogThread(ContextFactory.getContext().getLogInfo()); 
					handOperLogThread.init(serviceBus, 
							method.getName(), 
							methodArgsNotIgnore,
							methodRetValue,
							oldDatas,
							oldChildDatas,
							startTime,
							endTime,
							null, 
							transStruct.getRequestFunCode()); 
					// Uses OperName from the method's OperLog annotation, or an empty string when
					// none is present.
					handOperLogThread.setOperName(this.controlAss.getLogOperName(method));
					OperLogConcurrentHandler.getInstance().process(handOperLogThread);
				}
			} else {
				// getReturnValueStr recognizes this exact type and turns its message into a
				// data-check fault string.
				methodRetValue = incRec;
			}
		} catch (Exception e) {
			/**
			 * @Description:此部分异常可以使用反射Annotation来优化,写在重新包装的
			 * DefaultTransactionHandler and TxPojoProxy
			 */
			if (e instanceof InvocationTargetException) {
				// Unwraps the exception thrown inside the service method so the ControlException
				// carries the real cause.
				throw new ControlException(((InvocationTargetException) e).getTargetException(), "服务："
						+ transStruct.getClassName() + ";调用方法:" + transStruct.getMethodName() + ";调用方法内部发生异常.");
			}
			if (e instanceof IllegalArgumentException) {
				throw new ControlException(e, "服务：" + transStruct.getClassName() + ";调用方法:"
						+ transStruct.getMethodName() + ";方法调用参数错误.");
			}
			if (e instanceof InstantiationException) {
				throw new ControlException(e, "服务：" + transStruct.getClassName() + ";调用方法:"
						+ transStruct.getMethodName() + ";实例化服务对象出错.");
			}
			// For remaining exceptions, reflection wrappers are removed first so the operation
			// log, the error log and the type test below all use the underlying exception.
			Exception targetException = YssException.getUnReflectException(e);
			
			//1.记录操作日志

			IOperLog  operLogger = (IOperLog) YssServiceFactory.getInstance().createService("IOperLogDataService");
			
			// The current time in milliseconds is the map key, so two failures in the same
			// millisecond share a key.
			String operLogKey = String.valueOf(System.currentTimeMillis());
			operLogger.addOperLogMap(operLogKey);
			
			//2.添加异常日志.
			operLogger.exceptionOper(operLogKey);
			// Order matters: the entry is registered, marked as an exception, written, and then
			// removed from the map.
			operLogger.log(operLogKey);
			//3.移除
			operLogger.removeOperLogMap(operLogKey);
			
			
			
			logger.log("",targetException); 
		
			// A YssRuntimeException, including the argument-conversion error above, is rethrown as
			// is; anything else is wrapped.
			if (targetException instanceof YssRuntimeException) {
				throw targetException;
			} else {
				throw new ControlException(targetException);
			}
		} finally {
			Method method = null;
			
		}

		return methodRetValue;
	}

	/**
	 * 执行后返回信息：将返回值包装为TransDataObj并转为json字符串.
	 * @param returnObject 方法返回值或拦截器结果.
	 * @return the pojo's json tostring value.
	 */
	protected String getReturnValueStr(Object returnObject) {
		String retStr = "";
		QueryRes resObj = new QueryRes();
		TransDataObj transObj = new TransDataObj();//传入该对象到页面作为dwr的反射转换类.

		// The checks use exact class equality, so a subclass of QueryRes or InterceptorRes falls
		// to the last branch and is stored as a plain return value; a null return yields a
		// QueryRes left at its defaults.
		if (returnObject != null && QueryRes.class == returnObject.getClass()) {
			resObj = (QueryRes) returnObject;
		} else if (returnObject != null && InterceptorRes.class == returnObject.getClass()) {
			resObj.setRetValue(this.getIncErrInfo((InterceptorRes) returnObject));
		} else {
			resObj.setRetValue(returnObject);
		}
		this.setQueryResToTransDataObj(resObj, transObj);
		retStr = JsonUtil.toString(transObj);
		return retStr;
	}

	/**
	 * Each part is serialized separately; a null list, page or map leaves its field as an empty
	 * string rather than JSON null.
	 */
	protected TransDataObj setQueryResToTransDataObj(QueryRes res, TransDataObj transObj){
		String dataListStr = "";
		String headKeyListStr = "";
		String pageStr = "";
		String retValueStr = "";
		String showConvertAssembleStr = "";
		List<BasePojo> dataList = res.getDataList();
		if (dataList != null) {
			dataListStr = JsonUtil.toString(dataList);
		}
		List<HeadKey> headKeyList = res.getHeadKeyList();
		if (headKeyList != null) {
			headKeyListStr = JsonUtil.toString(headKeyList);
		}
		PageInation page = res.getPage();
		if (page != null) {
			pageStr = JsonUtil.toString(page);
		}

		Object retValueObj = res.getRetValue();
		if (retValueObj != null) {
			// Values of a base type are stored through String.valueOf, without JSON quoting; all
			// other objects are serialized to JSON.
			if (SysUtil.isBaseType(retValueObj.getClass())) {
				retValueStr = String.valueOf(retValueObj);
			} else {
				retValueStr = JsonUtil.toString(retValueObj);
			}
		}
		HashMap<String,HashMap<String,String>> showConvertAssemble = res.getShowConvertAssemble();
		if(showConvertAssemble != null ){
			showConvertAssembleStr = JsonUtil.toString(showConvertAssemble);
		}
		
		transObj.setDataList(dataListStr);
		transObj.setHeadKeyList(headKeyListStr);
		transObj.setListDataClass(res.getListDataClass());
		transObj.setMenuId(res.getMenuId());
		transObj.setOperRes(res.getOperRes());
		transObj.setPage(pageStr);
		transObj.setRetValue(retValueStr);
		transObj.setShowConvertAssemble(showConvertAssembleStr);
		return transObj;
	}
	
	/**
	 * Only the interceptor's exec message is used, wrapped by ReturnInfoGenerator with an empty
	 * first argument.
	 */
	protected String getIncErrInfo(InterceptorRes incRes) {
		StringBuffer buf = new StringBuffer();
		String retStr = "";
		buf.append(incRes.getExecMessage());
		retStr = buf.toString();
		retStr = ReturnInfoGenerator.getDataCheckFaultStr("", retStr);
		StringUtil.clearStringBuffer(buf);
		return retStr;
	}
	
	/**
	 * Lookup order: the new-service map only when svcType is "NEW_SVC" (any case), then the full
	 * map, then the plain map, then the plain map under the text after the last dot. Example:
	 * "a.b.FooService" with nothing registered under the full id is retried as "FooService". May
	 * return null.
	 */
	private ServiceMap getServiceMap(String serviceId ,String svcType){
		AppContext context = AppContext.getInstance();
		ServiceMap serviceMap = null;
		if ("NEW_SVC".equalsIgnoreCase(svcType)) {
			serviceMap = context.getNewServiceMap(serviceId);
		}
		if (serviceMap == null) {
			serviceMap = context.getFullServiceMap(serviceId);
		}
		if (serviceMap == null) {
			serviceMap = context.getServiceMap(serviceId);
		}
		if(serviceMap == null && serviceId.contains(".")){
			String simpleId = serviceId.substring(serviceId.lastIndexOf(".")+1);
			serviceMap = context.getServiceMap(simpleId);
		}
		return serviceMap;
	}
	
}
