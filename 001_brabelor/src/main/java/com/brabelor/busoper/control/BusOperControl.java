/*
 * Runs a business-operation request that names a service class, a method and parameters. Services
 * implementing IBusiOperLogger are called directly: "stop" calls stop and any other method name
 * reads the log. All other services resolve their ServiceMap, pick the target method and build its
 * arguments, then run it through a new DayfBizControlService. Reflection-wrapped exceptions are
 * unwrapped, YssRuntimeException passes through unchanged, and other failures become
 * ControlException.
 */
package com.brabelor.busoper.control;

import com.brabelor.busoper.service.impl.DayfBizControlService;
import com.brabelor.busoper.status.IBusiOperLogger;
import com.brabelor.framework.api.busoperservice.IBizControlService;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IService;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.service.HttpServiceFactory;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransDataObj;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.MethodExecuteUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.mvc.controls.BaseControl;

import java.lang.reflect.Method;

public class BusOperControl extends BaseControl {
	protected enum BusiOperType {
		doBusOper, getLog,  Export
	}

	@Override
	public String doOper(TransStructure transStruct) throws Exception {
		String retStr = "";
		Object retValue = "";

		try {
			// A null request makes no service call and returns an empty string.
			if (transStruct == null) {
				retStr = ""; // 真实业务的返回值
			} else {
				retValue = execDataServiceMethod(transStruct);
				retStr = getReturnValueStr(retValue);
			}
		} catch (Exception ex) {
			// Unwrapping first lets the check and the log see the real cause rather than a
			// reflection wrapper.
			Exception ex1 = YssException.getUnReflectException(ex);
			if (ex1 instanceof YssRuntimeException) {
				throw ex1;
			}
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(ex1.getMessage());
			throw new ControlException(ex1);
		}
		return retStr;
	}

	private Object execDataServiceMethod(TransStructure transStruct)
			throws Exception {
		Object retValue = "";
		Method method = null;
		Object[] methodArgs = null;
		try {
			// 调用服务的方法
			IService svc = (IService) HttpServiceFactory.getInstance()
					.createService(transStruct.getClassName());
			// Logger services skip method lookup, and both branches read the first parameter as a
			// String, so the request needs at least one parameter.
			if(svc instanceof IBusiOperLogger){//业务操作日志服务：停止操作或获取日志
				IBusiOperLogger doLogger = (IBusiOperLogger)svc;
				if("stop".equalsIgnoreCase(transStruct.getMethodName())){
					retValue=doLogger.stop((String) transStruct.getParaList().get(0).getParaValue());
				}else{
					retValue = doLogger.getLog((String) transStruct.getParaList().get(0).getParaValue());
				}
			}else{
				// A new control service per request; init must run before doMethod, which invokes
				// the chosen method on svc with the built arguments.
				IBizControlService iBizCtlService = new DayfBizControlService();
				ServiceMap serviceMap = getServiceMap(transStruct.getClassName(),
						transStruct.getServiceType());
				Method[] methods = serviceMap.loadMethods();
				method = MethodExecuteUtil.getInvoiceMethod(methods, transStruct);
				methodArgs = MethodExecuteUtil.getMethodArgs(transStruct.getParaList(),
						method, transStruct);

				iBizCtlService.init(svc, method, methodArgs);
				retValue = iBizCtlService.doMethod();
			}
		} catch (Exception e) {
			Exception e1 = YssException.getUnReflectException(e);
			if (e1 instanceof YssRuntimeException){
				throw e1;
			}
			throw new ControlException(e1);
		} finally {
			method = null;
		}
		return retValue;
	}

	/**
	 * 对返回值进行封装得到字符串
	 */
	protected String getReturnValueStr(Object returnObject,
			TransStructure transStruct) {
		String retStr = "";

		QueryRes resObj = new QueryRes();
		TransDataObj transObj = new TransDataObj();

		// Turning null into "" lets the getClass comparisons below run without a null check.
		if (returnObject == null) {
			returnObject = "";
		}

		// The comparisons use exact classes, so a subclass of QueryRes or InterceptorRes takes the
		// generic branch and gets wrapped as a plain return value.
		if (QueryRes.class == returnObject.getClass()) {
			resObj = (QueryRes) returnObject;
		} else if (InterceptorRes.class == returnObject.getClass()) {
			// An interceptor result is reduced to its error info, and no menu id is set.
			resObj.setRetValue(getIncErrInfo((InterceptorRes) returnObject));
		} else {
			resObj.setRetValue(returnObject);

			// Only the generic branch looks up the service map, to copy its menu id onto the
			// result.
			ServiceMap serviceMap = getServiceMap(transStruct.getClassName(),
					transStruct.getServiceType());

			resObj.setMenuId(serviceMap.getServiceInfo().getMenuId());
		}
		// The result is moved into a TransDataObj and serialized to JSON as the response string.
		setQueryResToTransDataObj(resObj, transObj);
		retStr = JsonUtil.toString(transObj);
		return retStr;

	}

	private ServiceMap getServiceMap(String serviceId, String svcType) {
		AppContext context = AppContext.getInstance();
		ServiceMap serviceMap = null;

		// The case-insensitive NEW_SVC type tries the new-service registry first; then the full
		// registry and the plain registry are tried in order.
		if ("NEW_SVC".equalsIgnoreCase(svcType)) {
			serviceMap = context.getNewServiceMap(serviceId);
		}
		if (serviceMap == null) {
			serviceMap = context.getFullServiceMap(serviceId);
		}
		if (serviceMap == null) {
			serviceMap = context.getServiceMap(serviceId);
		}

		// As a last step the id is cut after its final dot, so "a.b.FooService" is looked up as
		// "FooService".
		if (serviceMap == null && serviceId.contains(".")) {
			String simpleId = serviceId.substring(serviceId.lastIndexOf(".") + 1);
			serviceMap = context.getServiceMap(simpleId);
		}

		return serviceMap;
	}

}
