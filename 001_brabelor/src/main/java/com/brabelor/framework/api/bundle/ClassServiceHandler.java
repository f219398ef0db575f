/*
 * Static registry that maps class names to loadable classes, plus a second map from class names to
 * the bundle that provides them; it is used to create instances by name. Both maps are concurrent,
 * so entries can be added and removed while other threads look them up.
 */
package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.bundle.bean.BundleInfo;
import com.brabelor.framework.api.bundle.state.BundleStateEnum;
import com.brabelor.framework.api.exception.YssException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Bundle;

public class ClassServiceHandler {
	private static Map<String, Class<?>> classServicMap = new ConcurrentHashMap<String, Class<?>>(); 
	private static Map<String, BundleInfo> classBundleMap =new ConcurrentHashMap<String, BundleInfo>();
	public static void addClassServiceMap(String className, Class<?> clazz) {
		classServicMap.put(className, clazz);
	}
	public static void addClassBundleMap(String className,BundleInfo bundleInfo) {
		classBundleMap.put(className, bundleInfo);
	}
	/**
	 * Instantiates through the no-argument constructor. When the class is absent but its bundle is
	 * known, as after removeClassServiceMap (which leaves classBundleMap untouched), the error
	 * names the bundle and the converted UNINSTALLED state. Otherwise the error says the class is
	 * not registered.
	 */
	public static Object getNewInstance(String className) throws YssException{
		Class<?> clazz = classServicMap.get(className);
		if(clazz != null){
			try {
				return clazz.newInstance();
			} catch (InstantiationException e) {
				throw new YssException(e.getMessage());
			} catch (IllegalAccessException e) {
				throw new YssException(e.getMessage());
			}
		}
		//等待激活状态bundle
		BundleInfo bundleInfo = classBundleMap.get(className);
		if(bundleInfo != null){
			throw new YssException(bundleInfo.getName()+" "+BundleStateEnum.valueOf(BundleStateEnum.getStateName(Bundle.UNINSTALLED)).convertName());
		}
		throw new YssException(className+"未被注册");
	}
	
	public static void removeClassServiceMap(String className) {
		classServicMap.remove(className);
	}
}
