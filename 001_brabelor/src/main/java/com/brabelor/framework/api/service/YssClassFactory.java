/*
 * Creates objects by reflection for an application code, substituting a configured extension class
 * for the requested one when one is registered. Each public createInstance first resolves the
 * application's BundleContext and its extension list through YssContextFactory, then either loads
 * the extension class name through that bundle or uses the requested class. The private getClass
 * helpers call the no-arg constructor, or pick a public constructor whose parameter types fit the
 * arguments' runtime classes using arrayContentsEq and isSameClass. Instantiation failures are
 * logged and yield null rather than an exception. One shared instance is created lazily under
 * double-checked locking.
 */
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.license.service.ILicenseValidateService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.SysUtil;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * 类生成工厂类
 */
public class YssClassFactory {

	/**
	 * volatile is what makes double-checked locking correct: without it another thread could see a
	 * non-null reference to a not yet fully constructed factory.
	 */
	private static volatile  YssClassFactory factory = null;

	/**
	 * The outer check skips locking once the instance exists; the inner check stops two threads
	 * that both passed the outer check from each creating an instance.
	 */
	public static YssClassFactory getInstance() {
		if (factory == null) {
			synchronized (YssClassFactory.class) {
				if (factory == null) {
					factory = new YssClassFactory();
				}
			}
		}
		return factory;
	}
	private Logger logger = LogManager.getLogger(getClass());

	/**
	 * 根据传入的参数要求和参数进行对象实例化
	 *
	 * @param clz      基类
	 * @param initargs 参数
	 * @return Object
	 */
	private Object getClass(BundleContext bundleContext, Class<?> clz, Object[] initargs) {
		Object obj = null;
		try {
			// A null or empty argument array selects the no-arg constructor.
			if (initargs == null || initargs.length == 0) {
				obj = clz.newInstance();
			} else {
				Class<?>[] initTypes = new Class<?>[initargs.length];
				for (int i = 0; i < initargs.length; i++) {
					// getClass() gives the runtime class, so a primitive value arrives boxed
					// (Integer, not int); a null element throws NullPointerException, which the
					// catch below turns into a logged null result.
					initTypes[i] = initargs[i].getClass();
				}
				Constructor<?> con = null;
				con = getConstructor(clz, initTypes);
				// When no public constructor matches, obj stays null and nothing is logged.
				if (con != null) {
					obj = con.newInstance(initargs);
				}
			}

		} catch (Exception ex) {
			// Every reflective failure ends here, so callers receive null and must check for it.
			logger.log("对象实例化失败！", ex);
		}
		return obj;
	}

	private Object getClass(BundleContext bundleContext, String className, Object[] initargs) {
		Object obj = null;
		try {
			// Loading through the bundle means the name is resolved by that bundle's class loader,
			// which is how extension classes from the application's bundle are found.
			Class<?> clz = bundleContext.getBundle().loadClass(className);
			if (initargs == null || initargs.length == 0) {
				obj = clz.newInstance();
			} else {
				Class<?>[] initTypes = new Class<?>[initargs.length];
				for (int i = 0; i < initargs.length; i++) {
					initTypes[i] = initargs[i].getClass();
				}
				Constructor<?> con = null;
				con = getConstructor(clz, initTypes);
				if (con != null) {
					obj = con.newInstance(initargs);
				}
			}

		} catch (Exception ex) {
			logger.log("对象实例化失败！", ex);
		}
		return obj;
	}

	/**
	 * 按照传入的类型来取得构造方法
	 *
	 * @param initTypes 类型数组
	 * @return 构造方法
	 */
	private <T> Constructor<T> getConstructor(Class<?> clz, Class<?>[] initTypes) {
		// getConstructors returns public constructors only, and the first match in array order
		// wins; that order is not specified, so two equally matching constructors give no
		// guaranteed choice.
		Constructor[] cons = clz.getConstructors();
		for (Constructor constructor : cons) {
			Class<?>[] clazzs = constructor.getParameterTypes();
			if (arrayContentsEq(initTypes, clazzs)) {
				return constructor;
			}
		}
		return null;
	}

	/**
	 * 比较两个Class[] 的内容是否一致
	 */
	private static boolean arrayContentsEq(Class<?>[] a1, Class<?>[] a2) {
		// A null array counts as empty, so null matches null or a zero-length array.
		if (a1 == null) {
			return a2 == null || a2.length == 0;
		}

		if (a2 == null) {
			return a1.length == 0;
		}

		if (a1.length != a2.length) {
			return false;
		}

		for (int i = 0; i < a1.length; i++) {
			try {
				// Any exception from the element check counts as a mismatch rather than
				// propagating.
				if (!isSameClass(a1[i], a2[i])) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}


	/**
	 * 判断两个对象是否是同一类型
	 *
	 * @param clazzInstance 实参类型
	 * @param parentClazz   构造方法的参数类型
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private static boolean isSameClass(Class<?> clazzInstance, Class<?> parentClazz)
			throws InstantiationException, IllegalAccessException {
		// A BasePojo argument matches any BasePojo parameter type.
		if (SysUtil.isBaseType(clazzInstance)) { // 如果是基础类型，则返回比较结果
			// Because argument classes come from getClass() and are therefore boxed, an identity
			// check like this never matches a primitive parameter such as int.
			return clazzInstance == parentClazz;
		} else if (BasePojo.class.isAssignableFrom(clazzInstance)) { // 参数是basepojo类型
			// Matching is by membership in the BasePojo hierarchy, not by subclass: a parameter
			// declared as any BasePojo type is accepted.
			return BasePojo.class.isAssignableFrom(parentClazz);
		}

		// True when parentClazz is clazzInstance itself, one of its superclasses or an interface it implements.
		return parentClazz.isAssignableFrom(clazzInstance);
	}

	/**
	 * 检查当前license的id是否在以"|"分隔的licenseIDs中；尚未加载license时先进行校验
	 *
	 * @param licenseIDs 以"|"分隔的license id
	 * @throws ServiceException
	 */
	private boolean checkLicense(String licenseIDs) throws ServiceException {
		try {
			// Verification runs only when no license is loaded yet; the license is then read again
			// for every id compared.
			if (YssContextFactory.getInstance().getLicense() == null) {
				ILicenseValidateService licenseValidateService = YssServiceFactory.getInstance()
						.getSingletonService(ILicenseValidateService.class);
				licenseValidateService.verify();
			}
			// split takes a regex, so the pipe is escaped. Example: "A01|b02" with a current
			// license id of "B02" returns true through equalsIgnoreCase.
			String[] licenseArray = licenseIDs.split("\\|");
			for (String licenseId : licenseArray) {
				if (licenseId.equalsIgnoreCase(YssContextFactory.getInstance().getLicense().getId())) {
					return true;
				}
			}
			return false;
		} catch (Exception ex) {
			// Any failure, including a null licenseIDs, is wrapped in a ServiceException.
			throw new ServiceException("检测license出错", ex);
		}
	}

	public <T> T createInstance(String appCode, Class<T> clazz, Date bizDate) throws ServiceException {
		return createInstance(appCode, clazz, bizDate, null);
	}

	public <T> T createInstance(String appCode, Class<T> clazz, Date bizDate, Object[] args) throws ServiceException {
		
		// A missing bundle context throws here, unlike the typeargs overload below, which returns
		// null.
		BundleContext context = YssContextFactory.getInstance().getBundleContext(appCode);
		if (context == null) {
			throw new YssRuntimeException("未找到[" + clazz.getName() + "]的持有bundle.");
		}
		List<ClassExtMap> list = YssContextFactory.getInstance().getExtendClassList(appCode, clazz.getName());
		if (list != null && list.size() > 0) {
			Iterator<ClassExtMap> iterator = list.iterator();
			while (iterator.hasNext()) {
				ClassExtMap classExtMap = iterator.next();
				// Both bounds are exclusive, so a bizDate equal to dateBegin or dateEnd does not
				// match; the first entry in list order that matches wins. With no match, the
				// requested class itself is used. bizDate must not be null.
				if (bizDate.after(classExtMap.getDateBegin()) && bizDate.before(classExtMap.getDateEnd()))
					return (T) getClass(context, classExtMap.getClassExtName(), args);
			}
		}
		return (T) getClass(context, clazz, args);
	}

	public <T> T createInstance(String appCode, Class<T> clazz, Object[] args) throws ServiceException {
		BundleContext context = YssContextFactory.getInstance().getBundleContext(appCode);
		if (context == null) {
			throw new YssRuntimeException("未找到[" + clazz.getName() + "]的持有bundle.");
		}
		
		List<ClassExtMap> list = YssContextFactory.getInstance().getExtendClassList(appCode, clazz.getName());
		if (list != null && list.size() > 0) {
			Iterator<ClassExtMap> iterator = list.iterator();
			// Without a business date, only the first extension entry is used, whatever its date
			// range.
			if (iterator.hasNext()) {
				ClassExtMap classExtMap = iterator.next();
				return (T) getClass(context, classExtMap.getClassExtName(), args);
			}
		}
		return (T) getClass(context, clazz, args);
	}

	public <T> T createInstance(String appCode, Class<T> clazz) {
		// The empty array leads getClass to the no-arg constructor.
		return createInstance(appCode, clazz, new Object[0]);

	}

	/**
	 *
	 * @param className 创建对象的类名
	 * @param args      参数
	 * @throws ServiceException
	 */
	public <T> T createInstance(String appCode, String className, Object[] args) throws ServiceException {
		BundleContext context = YssContextFactory.getInstance().getBundleContext(appCode);
		if (context == null) {
			throw new YssRuntimeException("未找到[" + className + "]的持有bundle.");
		}
		List<ClassExtMap> list = YssContextFactory.getInstance().getExtendClassList(appCode, className);
		if (list != null && list.size() > 0) {
			Iterator<ClassExtMap> iterator = list.iterator();
			if (iterator.hasNext()) {
				ClassExtMap classExtMap = iterator.next();
				return (T) getClass(context, classExtMap.getClassExtName(), args);
			}
		}

		// With no extension registered, the given class name is also loaded through the bundle.
		return (T) getClass(context, className, args);
	}

	/**
	 *
	 * @param className 创建对象的类名
	 */
	public <T> T createInstance(String appCode, String className) {
		return createInstance(appCode, className, null);
	}

	/**
	 * The caller supplies exact parameter types, so primitive parameters such as int can be
	 * targeted; a missing bundle context returns null instead of throwing.
	 */
	@SuppressWarnings("unchecked")
	public <T> T createInstance(String appCode, Class<T> clazz, Class<?>[] typeargs, Object[] args) {
		BundleContext context = YssContextFactory.getInstance().getBundleContext(appCode);
		if (context == null) {
			return null;
		}
		Object obj = null;
		List<ClassExtMap> list = YssContextFactory.getInstance().getExtendClassList(appCode, clazz.getName());
		Constructor<?> con = null;
		if (list != null && list.size() > 0) {
			Class<?> clz = null;
			try {
				// Only the first extension entry is used, and the constructor must be public.
				clz = context.getBundle().loadClass(list.get(0).getClassExtName());
				con = clz.getConstructor(typeargs);
				obj = con.newInstance(args);
			} catch (Exception e) {
				logger.log("对象实例化失败！", e);
			}
		} else {
			try {
				// getDeclaredConstructor looks up constructors of any visibility declared on clazz
				// itself, which is not loaded through the bundle.
				con = clazz.getDeclaredConstructor(typeargs);
				obj = con.newInstance(args);
			} catch (Exception e) {
				logger.log("对象实例化失败！", e);
			}

		}
		return (T) obj;
	}
}
