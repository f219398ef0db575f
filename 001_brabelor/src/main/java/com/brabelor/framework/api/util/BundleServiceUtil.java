/*
 * Finds OSGi service objects through the bundle contexts held by the YssContextFactory singleton.
 * The name-based lookups walk every registered bundle context and return the first usable hit, or
 * null. The lookups keyed by activator class or app code first check for a ServiceExtMap override,
 * found by app code and interface simple name, and load that class from the bundle. If there is no
 * override, they fall back to the bundle's service registry and throw YssException when nothing is
 * registered.
 */
package com.brabelor.framework.api.util;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.license.service.ILicenseValidateService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.ServiceExtMap;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * bundle服务管理类
 *
 */
public class BundleServiceUtil {

	protected static Logger logger = LogManager.getLogger(BundleServiceUtil.class);

	/**
	 * 获得service。标准接口
	 * @param name
	 * @return
	 */
	public static Object getServiceByName(String name) {

		Object obj = null;

		// Bundles are visited in the map's iteration order, and a wrapper is skipped when its
		// bundle or bundle context is missing.
		YssContextFactory contextFactory = YssContextFactory.getInstance();
		Map<String, BundleContextWrapper> bundleContainer = contextFactory.getBundleContexts();
		if (!bundleContainer.isEmpty()) {

			Set<Map.Entry<String, BundleContextWrapper>> entrySet = bundleContainer.entrySet();
			Iterator<Map.Entry<String, BundleContextWrapper>> it = entrySet.iterator();
			while(it.hasNext()){
				Map.Entry<String, BundleContextWrapper> entry = it.next();
				BundleContextWrapper contextWrapper = entry.getValue();

				Bundle bundle = null;
				try {
					//getBundle出现运行时异常时跳过该bundle
					bundle = contextWrapper.getBundle();
				} catch (RuntimeException e) {
				}
				BundleContext bundleContext;
				if(bundle!=null){
					bundleContext = bundle.getBundleContext();
					if(bundleContext!=null){
						// The first bundle with a usable context decides the result: if it has no
						// reference for the name, null is returned without trying the remaining
						// bundles.
						ServiceReference<?> sr = bundleContext.getServiceReference(name);
						if (sr == null) {
							return null;
						}
						obj = bundleContext.getService(sr);
						return obj;
					}else{
						continue;
					}
				}else{
					continue;
				}
			}
			// Reached only when every bundle was skipped, so obj is still null here.
			return obj;
		}else{
			return null;
		}



	}

	public static Object getServiceByNameAndFilter(String name, String filter ) {

		Object obj = null;

		YssContextFactory contextFactory = YssContextFactory.getInstance();
		Map<String, BundleContextWrapper> bundleContainer = contextFactory.getBundleContexts();
		if (!bundleContainer.isEmpty()) {

			Set<Map.Entry<String, BundleContextWrapper>> entrySet = bundleContainer.entrySet();
			Iterator<Map.Entry<String, BundleContextWrapper>> it = entrySet.iterator();
			while(it.hasNext()){
				Map.Entry<String, BundleContextWrapper> entry = it.next();
				BundleContextWrapper contextWrapper = entry.getValue();

				Bundle bundle = null;
				try {
					//getBundle出现运行时异常时跳过该bundle
					bundle = contextWrapper.getBundle();
				} catch (RuntimeException e) {
				}
				BundleContext bundleContext;
				if(bundle!=null){
					bundleContext = bundle.getBundleContext();
					if(bundleContext!=null){
						ServiceReference<?>[] refs = {};
						try {
							// The OSGi registry returns null when no service matches, so both null
							// and an empty array move on to the next bundle.
							refs = bundleContext.getServiceReferences(name, filter);
							if(refs!=null && refs.length>0){
								// When several services match, only the first reference returned
								// is used.
								obj = bundleContext.getService(refs[0]);
								return obj;
							}else{
								continue;
							}
						} catch (InvalidSyntaxException e) {
							// A malformed filter throws for each bundle that has a context. Each
							// throw is logged and the loop goes on, so a bad filter ends with null
							// after one log per such bundle.
							logger.log("getServiceByNameAndFilter方法异常：", e);
						}

					}else{
						continue;
					}
				}else{
					continue;
				}
			}
			return null;
		}else{
			return null;
		}

	}

	public static <T extends BundleActivator>Object getService(Class<?> interfaceclazz,Class<T> activatorClazz) throws YssException {

		Object obj = null;
		YssContextFactory contextFactory = YssContextFactory.getInstance();
		BundleContextWrapper contextWrapper = contextFactory.getBundleContext(activatorClazz);
		// The override key is the simple name, so com.x.IFoo is looked up as "IFoo", while the
		// registry fallback below uses the full name.
		ServiceExtMap serviceExt = contextFactory.getServiceExtMap(contextWrapper.getAppCode(), interfaceclazz.getSimpleName());

		if(serviceExt!=null){
			try {
				// In the override branch the loaded Class object itself is returned, not an
				// instance; ClassNotFoundException is wrapped in YssException.
				return contextWrapper.getBundle().loadClass(serviceExt.getClassName());
			} catch (ClassNotFoundException e) {
				throw new YssException(e);
			}
		}
		ServiceReference ref = contextWrapper.getServiceReference(interfaceclazz.getName());
		if (ref == null) {
			throw new YssException(interfaceclazz.getName()+"实例未被注册，无法获取实例");
		}
		obj = contextWrapper.getService(ref);

		return obj;

	}

	public static <T extends BundleActivator>Object getService(String interfaceName,Class<T> activatorClazz) throws YssException {

		Object obj = null;
		YssContextFactory contextFactory = YssContextFactory.getInstance();
		BundleContextWrapper contextWrapper = contextFactory.getBundleContext(activatorClazz);
		// The text after the last dot is the key: "com.x.IFoo" gives "IFoo". A name with no dot
		// gives lastIndexOf -1, plus one is 0, so the whole string is used.
		ServiceExtMap serviceExt = contextFactory.getServiceExtMap(contextWrapper.getAppCode(), interfaceName.substring(interfaceName.lastIndexOf(".")+1));

		if(serviceExt!=null){
			try {
				return contextWrapper.getBundle().loadClass(serviceExt.getClassName());
			} catch (ClassNotFoundException e) {
				throw new YssException(e);
			}
		}
		ServiceReference ref = contextWrapper.getServiceReference(interfaceName);
		if (ref == null) {
			throw new YssException(interfaceName+"实例未被注册，无法获取实例");
		}
		obj = contextWrapper.getService(ref);

		return obj;

	}

	public static <T extends BundleActivator>Object getService(String interfaceName,String appCode) throws YssException {

		Object obj = null;
		YssContextFactory contextFactory = YssContextFactory.getInstance();
		// Same steps as the activator variant, except the bundle context is chosen by app code.
		BundleContextWrapper contextWrapper = contextFactory.getBundleContext(appCode);
		ServiceExtMap serviceExt = contextFactory.getServiceExtMap(contextWrapper.getAppCode(), interfaceName.substring(interfaceName.lastIndexOf(".")+1));

		if(serviceExt!=null){
			try {
				return contextWrapper.getBundle().loadClass(serviceExt.getClassName());
			} catch (ClassNotFoundException e) {
				throw new YssException(e);
			}
		}
		ServiceReference ref = contextWrapper.getServiceReference(interfaceName);
		if (ref == null) {
			throw new YssException(interfaceName+"实例未被注册，无法获取实例");
		}
		obj = contextWrapper.getService(ref);

		return obj;

	}


	@SuppressWarnings("unchecked")
	public static <T extends BundleActivator>Object getNewService(String interfaceName,Class<T> activatorClazz) throws YssException {

		Object obj = null;
		YssContextFactory contextFactory = YssContextFactory.getInstance();
		BundleContextWrapper contextWrapper = contextFactory.getBundleContext(activatorClazz);
		// Follows the same override-then-registry steps as getService with an interface name and
		// an activator class.
		ServiceExtMap serviceExt = contextFactory.getServiceExtMap(contextWrapper.getAppCode(), interfaceName.substring(interfaceName.lastIndexOf(".")+1));
		if(serviceExt!=null){
			try {
				return contextWrapper.getBundle().loadClass(serviceExt.getClassName());
			} catch (ClassNotFoundException e) {
				    throw new YssException(e);
			}
		}

		ServiceReference ref =  contextWrapper.getServiceReference(interfaceName);
		if (ref == null) {
			throw new YssException(interfaceName+"实例未被注册，无法获取实例");
		}
		obj = contextWrapper.getService(ref);

		return obj;

	}

	/**
	 * getNewService(Class<T> tClass,Class<T> activatorClazz) 用接口形式,可通过运行期获得接口配置表的实现类
	 * @param interfaceclazz
	 * @param activatorClazz
	 * @return
	 * @throws YssException
	 */
	public static <T extends BundleActivator>Object getNewService(Class<?> interfaceclazz,Class<T> activatorClazz)
			throws YssException, InstantiationException, IllegalAccessException {
		Object obj = null;
		YssContextFactory contextFactory = YssContextFactory.getInstance();
		BundleContextWrapper contextWrapper = contextFactory.getBundleContext(activatorClazz);
		ServiceExtMap serviceExt = contextFactory.getServiceExtMap(contextWrapper.getAppCode(), interfaceclazz.getSimpleName());

		if(serviceExt!=null){
			try {
				return contextWrapper.getBundle().loadClass(serviceExt.getClassName());
			} catch (ClassNotFoundException e) {
				throw new YssException(e);
			}
		}
		ServiceReference ref = contextWrapper.getServiceReference(interfaceclazz.getName());
		if (ref == null) {
			throw new YssException(interfaceclazz.getName()+"实例未被注册，无法获取实例");
		}
		// The registered service is used only for its runtime class; a fresh object is built
		// through that class's no-arg constructor, and construction errors propagate as the
		// declared exceptions.
		obj = contextWrapper.getService(ref).getClass().newInstance();
		return obj;

	}

	private static boolean checkLicense(String licenseIDs) throws ServiceException{

		try{
			// When the context holds no license yet, the license service verifies one first, so
			// the id read below comes from that check.
			if(YssContextFactory.getInstance().getLicense()==null){
				ILicenseValidateService licenseValidateService = YssServiceFactory.getInstance().getSingletonService(ILicenseValidateService.class);
				licenseValidateService.verify();
			}
			// The ids are split on '|' and compared without case, so "A|b" matches a license id
			// "B". Any exception, including a null argument, is wrapped in ServiceException.
			String[] licenseArray = licenseIDs.split("\\|");

			for (String licenseId : licenseArray) {

				if(licenseId.equalsIgnoreCase(YssContextFactory.getInstance().getLicense().getId())){
					return true;
				}
			}
		}catch(Exception e){
			throw new ServiceException("检测license出错",e);
		}

		return false;

	}

	private static Object getExtService(BundleContext bundleContext,ServiceExtMap serviceExt) {

		Object obj = null;
		try {
			// The override class is instantiated from the given bundle; any failure is logged and
			// null is returned.
			obj = bundleContext.getBundle().loadClass(serviceExt.getClassName()).newInstance();
		} catch (Exception e) {
            LogManager.getLogger(BundleServiceUtil.class).log(e.getMessage(), e);
		}
		return obj;

	}


}
