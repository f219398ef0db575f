/*
 * Runs the after-invocation common data check for a service method and wraps its outcome in an
 * InterceptorRes. execute reads the service's menuId field by reflection and builds a parameter
 * map holding the method, the call arguments and the dao's SQL builder and name resolver. It then
 * calls DatacheckInc with InvokePoint.after, but only when the method carries CommonDataCheck.
 * Reflection failures are logged and leave the menu id empty or the dao entries absent instead of
 * stopping the check.
 */
package com.brabelor.mvc.interceptor.addon.processor;

import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.InvokePoint;
import com.brabelor.datacheck.interceptor.DatacheckInc;
import com.brabelor.framework.api.common.co.InterceptorRes;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.ReflectionUtil;
import com.brabelor.framework.enums.OperRes;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AddOnAfterProc {
    private static Logger logger = LogManager.getLogger(AddOnAfterProc.class);
    /** 
     * <p>Title:execute </p> 
     * <p>Description:  此方法为dacheck常量后置接口实现</p> 
     * @param method
     * @param service
     * @param args
     * @return
     * @throws Exception
     */
    public static InterceptorRes execute(Method method,IServiceBus service, Object[] args)  throws Exception{
        InterceptorRes incRec = new InterceptorRes();
        String execRes = ""; 
        DatacheckInc dcInc = new DatacheckInc();
        String menuId = getMenuId(service);
        HashMap<String,Object> paraMap = getParaMap(method,service,args);
        // A method without CommonDataCheck is not checked and reports "Success", which matches the
        // case-insensitive OperRes.Success test below.
        if(method.isAnnotationPresent(CommonDataCheck.class)){
        	execRes = dcInc.executeCommonDataCheck(paraMap, menuId, InvokePoint.after);
        }else{
        	execRes ="Success";
        }
        incRec.setIncCode("dataCheck");
        incRec.setIncFun("数据操作校验");
        incRec.setExecRes(execRes);
        // The error message is fetched only for a non-success result, and from this same dcInc
        // instance, because it is the one that ran the check.
        if(!OperRes.Success.toString().equalsIgnoreCase(execRes)){
        	incRec.setExecMessage(dcInc.getErrMessage());
        }
        return incRec;
    }
    
    /**
     * Returns "" when the reflective read throws; if the field exists but holds null, null is
     * returned.
     */
    private static String getMenuId(IServiceBus service){
    	String menuId = "";
    	try {
			menuId = (String)ReflectionUtil.getFieldValue(service, "menuId");
		} catch (Exception e) {
			logger.log("反射获取menuId失败：",e);
		}
    	return menuId; 
    }
    
    private static HashMap<String,Object> getParaMap(Method method,IServiceBus service, Object[] args){
    	HashMap<String,Object> paraMap = new HashMap<String,Object>();
        paraMap.put("method", method);
        paraMap.put("method", method);
        paraMap.put("args", args);
        setDaoInfo(service, paraMap);
    	return paraMap;
    }
    
    /**
     * All three reflective reads come before both puts, so if any read throws, neither entry is
     * added and the error is only logged.
     */
    private static void setDaoInfo(IServiceBus service, HashMap<String,Object> paraMap){
    	 try {
    		 GeneralDao dao = (GeneralDao)ReflectionUtil.getFieldValue(service, "dao");
    		 SQLBuilder sqlbuilder = (SQLBuilder)ReflectionUtil.getFieldValue(dao, "sqlbuilder");
    		 DBNameResolver dbnameresolver = (DBNameResolver)ReflectionUtil.getFieldValue(dao, "dbNameResolver");
    		 paraMap.put("sqlbuilder", sqlbuilder);
             paraMap.put("dbnameresolver", dbnameresolver);
    	 } catch (Exception e) {
    		 logger.log(e.getMessage(), e);
    	 }
    }
}
