/*
 * Runs the common data check for an intercepted method call. When the method carries
 * CommonDataCheck, the business objects are picked out of the call's arguments and passed to a
 * CheckExcute built from the resolver and SQL builder in the same parameter map. A "Fault" result
 * from that executor becomes a ServiceException, and its text is kept in errMessage for
 * getErrMessage.
 */
package com.brabelor.datacheck.interceptor;

import com.brabelor.datacheck.CheckExcute;
import com.brabelor.datacheck.annotation.CommonDataCheck;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.datacheck.enums.InvokePoint;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.enums.OperRes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatacheckInc {
	/**
	 * Replaced on every executeCommonDataCheck call and then read by execCheckPoint, so that
	 * second method depends on the first having run.
	 */
	private CheckExcute excutor = null;
	/**
	 * Set only when a check returns Fault and never cleared, so after a later successful run it
	 * still holds the last fault text.
	 */
	private String errMessage = "";
	

	/**    
	 * @return errMessage    
	 */    
	public String getErrMessage() {
		return errMessage;
	}

	/**
	 * 功能说明：进行公共数据校验
	 * @param paraMap
	 * @param itemId
	 * @param invokePoint 调用点
	 * @throws Exception 
	 */
	public String executeCommonDataCheck(HashMap<String,Object> paraMap,String itemId,InvokePoint invokePoint) throws Exception {
		CommonDataCheck dc = null;
		String result = "";
		List<BasePojo> pojoList = null;
		// paraMap is expected to carry "method", "args", "dbnameresolver" and "sqlbuilder"; the
		// casts fail if those values have other types.
		Method mtdInfo = (Method) paraMap.get("method");// 获取拦截的Method
		Object[] args = (Object[]) paraMap.get("args");// 获取Method的参数
		CheckFuncGroup checkFuncGroup = null;
		// The executor is created before the annotation test, so a method without the annotation
		// still replaces it.
		excutor = new CheckExcute((DBNameResolver) paraMap.get("dbnameresolver"),(SQLBuilder) paraMap.get("sqlbuilder"));
	
		// Without the annotation no check runs and the result stays "".
		if (mtdInfo.isAnnotationPresent(CommonDataCheck.class)) {// 方法级别注解检测
			dc = mtdInfo.getAnnotation(CommonDataCheck.class);
			checkFuncGroup = dc.checkFuncGroup();
			pojoList = getBasePojo(args);
			try{
			   result=execCheckPoint(pojoList,itemId,invokePoint,checkFuncGroup);
			}catch(Exception e){
				// YssRuntimeException passes through unchanged; any other exception is wrapped in
				// a ServiceException.
				if(e instanceof YssRuntimeException){
					throw (YssRuntimeException)e;
				}else{
					throw new ServiceException(e);
				}
			}
		}
		return result;
	}
	
	private String execCheckPoint(List<BasePojo> pojoList,String itemId,InvokePoint invokePoint,CheckFuncGroup checkFuncGroup) throws Exception{
		String result="";
		// An empty list skips the executor and returns "".
		if(pojoList.size()>0){
			result=excutor.executeCheck(pojoList,itemId, invokePoint,checkFuncGroup);
			// The result is compared to the name of OperRes.Fault, ignoring case.
			if(OperRes.Fault.toString().equalsIgnoreCase(result)){
				errMessage=excutor.getFaultMessage();
				throw new ServiceException(errMessage);
			}
		}
		return result;
	}
	
	/**
	 * Scans args in order and stops at the first ArrayList or BasePojo. For (String,
	 * ArrayList[pojoA, pojoB], pojoC) it returns that same ArrayList, and pojoC is never looked
	 * at. An empty ArrayList, or one whose first element is not a BasePojo, also stops the scan
	 * and yields an empty list. Other List types are not ArrayList instances here, so the scan
	 * goes on past them.
	 */
	private List<BasePojo> getBasePojo(Object []args) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Object listElement = null;
		for (Object arg : args) {
			if (arg instanceof ArrayList) {
				List<Object> coll = (List<Object>) arg;
				if (coll.size() > 0) {
					listElement = coll.get(0);
				} else {
					// The placeholder fails the BasePojo test, so an empty list counts as a list
					// that holds no pojos.
					listElement = new Object();
				}
				if (listElement instanceof BasePojo) {
					pojoList = (List<BasePojo>) arg;
				}
				break;
			} else if (arg instanceof BasePojo) {
				pojoList.add((BasePojo) arg);
				break;
			}
		}
		return pojoList;
	}
}
