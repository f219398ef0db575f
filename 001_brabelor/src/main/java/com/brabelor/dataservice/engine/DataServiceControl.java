/*
 * Runs a data service method in-process and returns its result as a JSON string. doOper creates
 * the service instance from the request's class name and resolves its service map to choose the
 * method and build its arguments from the request parameter list. It then invokes the method by
 * reflection and wraps the return value in a QueryRes, which is copied into a TransDataObj and
 * serialized. A null request yields an empty string.
 */
package com.brabelor.dataservice.engine;

import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.dataservice.IDataService;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.servlet.pojo.TransDataObj;
import com.brabelor.framework.api.servlet.pojo.TransStructure;
import com.brabelor.framework.api.servlet.util.MethodExecuteUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.mvc.controls.BaseControl;

import java.lang.reflect.Method;

public class DataServiceControl extends BaseControl {

    /**
     * 方法说明:调用数据服务方法，并将返回值转化为JSON字符串返回
     */
    @Override
    public String doOper(TransStructure transStruct) throws Exception {
        String retStr = "";
        Object retValue = null;
        try {
            if (transStruct == null) { //判断是否需要后续处理
                retStr = "";
            } else {
                retValue = execDataServiceMethod(transStruct);
                retStr = getReturnValueStr(retValue, transStruct);
            }
            return retStr;
        }catch(ServiceException ex){
            if(ex instanceof YssRuntimeException){
                throw ex;
            }else{
                Logger logger = LogManager.getLogger(this.getClass());
                logger.log(ex.getMessage());
                throw new ControlException(ex);
            }
        }

    }

    /**
     * 方法说明:执行服务的方法
     */
    private Object execDataServiceMethod(TransStructure transStruct)
            throws Exception {
        Method method = null;
        Object methodRetValue = null;
        Object[] methodArgs = null;

        try {
            // The service instance is created before the map lookup, so a name the factory cannot
            // create fails before the "Service not found" check.
            IDataService svc = (IDataService) YssServiceFactory.getInstance()
                    .createService(transStruct.getClassName());
            ServiceMap serviceMap = getServiceMap(transStruct.getClassName(), transStruct.getServiceType());
            if (serviceMap == null) {
                throw new IllegalArgumentException("Service not found: " + transStruct.getClassName());
            }
            Method[] methods = serviceMap.loadMethods();
            // The method is chosen from all methods the service map loads, matched against the
            // request. Its arguments are then converted from the request's parameter list.
            method = MethodExecuteUtil.getInvoiceMethod(methods, transStruct);
            methodArgs = MethodExecuteUtil.getMethodArgs(transStruct.getParaList(),method,transStruct); //根据参数列表构造服务方法参数数组
            methodRetValue = method.invoke(svc, methodArgs);
        } catch (Exception e) {
            // 取出反射调用包装前的原始异常
            Exception e1 = YssException.getUnReflectException(e);
            // After unwrapping, a ServiceException is rethrown as that type and anything else is
            // rethrown as the unwrapped exception. Either way the reflection wrapper never reaches
            // doOper.
            if (e1 instanceof ServiceException) {
                ServiceException serviceException = (ServiceException) e1;
                throw serviceException;
            } else {
                throw e1;
            }
        }
        return methodRetValue;
    }

    /**
     * 方法说明:将执行方法后的返回结果转化成JSON字符串
     */
    protected String getReturnValueStr(Object returnObject,TransStructure transStruct) {
        String retStr = "";

        QueryRes resObj = new QueryRes();
        TransDataObj transObj = new TransDataObj();
        if (returnObject == null) {
            // 无返回值时以空串返回
            returnObject = "";
        }
        // The class comparison is exact, so subclasses of QueryRes or InterceptorRes fall through
        // to the generic branch.
        if (QueryRes.class == returnObject.getClass()) {//返回值为QueryRes对象时直接使用
            resObj = (QueryRes) returnObject;
        } else if (InterceptorRes.class == returnObject.getClass()) {
        		// For an InterceptorRes only its converted error info is stored, and no menu id is
        		// set.
        		resObj.setRetValue(getIncErrInfo((InterceptorRes) returnObject));
        }else {
            resObj.setRetValue(returnObject);
            // For ordinary values the service map is looked up again with the same rules, to tag
            // the response with the service's menu id.
            ServiceMap serviceMap = getServiceMap(transStruct.getClassName(), transStruct.getServiceType());
            resObj.setMenuId(serviceMap.getServiceInfo().getMenuId());
        }

        setQueryResToTransDataObj(resObj, transObj);
        retStr = JsonUtil.toString(transObj);
        return retStr;
    }


    /**
     * Same lookup chain as the dispatcher: the new map for NEW_SVC, then the full map, then the
     * plain map by full id and by the simple name after the last dot. Returns null if all lookups
     * miss.
     */
    private ServiceMap getServiceMap(String serviceId, String svcType) {
        AppContext context = AppContext.getInstance();
        ServiceMap serviceMap = null;
        if ("NEW_SVC".equalsIgnoreCase(svcType)) {
            serviceMap = context.getNewServiceMap(serviceId);
        }
        if (serviceMap == null) {
            serviceMap = context.getFullServiceMap(serviceId);
            if (serviceMap == null) {
                serviceMap = context.getServiceMap(serviceId);
            }
            if (serviceMap == null && serviceId.contains(".")) {
                // 减去包路径进行后续处理
                String simpleId = serviceId.substring(serviceId.lastIndexOf(".") + 1);
                serviceMap = context.getServiceMap(simpleId);
            }
        }
        return serviceMap;
    }


}
