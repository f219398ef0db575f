/*
 * Resolves a pojo id to the Java class registered for it, through one of two lookups chosen by the
 * factory's OSGI flag. In OSGI mode it asks the application context named by the bundle's app
 * code. If the full id is not registered there, it retries with the part after the last dot, and
 * otherwise it falls back to String.class. Outside OSGI mode it loads the class name held in the
 * global pojo map. The second method has no fallback and throws ClassNotFoundException when the
 * context or the registration is missing.
 */
package com.brabelor.mvc.pojo;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

public class PojoLoader {

	/**
	 * 根据pojoId和bundleContext获取pojo类
	 * 
	 * @param pojoId
	 * @param bundleContextWrapper
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static Class<?> getPojoClassById(String pojoId,
			BundleContextWrapper bundleContextWrapper)
			throws ClassNotFoundException {
		Class<?> pojoClass = null;
		boolean isOSGI = YssContextFactory.getInstance().getOSGI();
		if (isOSGI) {
			String appCode = bundleContextWrapper.getAppCode();
			Context context = YssContextFactory.getInstance().getAppContext(
					appCode);

			// A missing context gives null here, so the same String.class fallback below covers
			// it.
			pojoClass = context == null ? null : context.getPojoMapClass(pojoId);
			if (pojoClass == null) {
				// The retry needs a dot after the first character: "a.b.Order" retries with
				// "Order", but ".Order" and "Order" get no retry.
				if (context != null && pojoId.indexOf(".") > 0) {
					String simpleId = pojoId.substring(pojoId.lastIndexOf(".")+1);	
					pojoClass = context.getPojoMapClass(simpleId);
				}

				// Because of this fallback, the OSGI branch never returns null, and an unknown id
				// quietly maps to String.
				if (pojoClass == null)
					pojoClass = String.class;
			}

		} else {
			PojoInfo pojoInfo = AppContext.getInstance().getPojoMap(pojoId);
			if (pojoInfo != null) {
				// Class.forName throws ClassNotFoundException if the registered class name cannot
				// be loaded, and that exception goes to the caller.
				pojoClass = Class.forName(pojoInfo.getClassName());
			} else {
				pojoClass = String.class;
			}
		}

		return pojoClass;
	}

	/**
	 * 根据pojoId和appCode获取pojo类
	 * 
	 * @param pojoId
	 * @param appCode
	 * @return
	 * @throws ClassNotFoundException 
	 */
	public static Class<?> getPojoClassByIdAndAppCode(String pojoId,String appCode) throws ClassNotFoundException{
		Class<?> pojoClass = null;
		
		Context context = YssContextFactory.getInstance().getAppContext(appCode);
		// Here a missing context is an error rather than a String.class fallback, and the short
		// name after the last dot is never tried.
		if (context == null) {
			throw new ClassNotFoundException(appCode + "的上下文环境不存在,加载"
					+pojoId+ "出错");
		}
		pojoClass = context.getPojoMapClass(pojoId);
		if (pojoClass == null) {
			throw new ClassNotFoundException(pojoId + "未在"+appCode+"中注册");
		} 
		return pojoClass;
	}
	
}
