/*
 * Text lookups use a static two-level cache keyed by bundle code and then by locale, filled only
 * by registI18nResource. Every getString overload builds the key "bundleCode.[function.]code" and
 * tries the component's bundle, or the framework bundle if the component has none. When that fails
 * it tries a fallback key. When arguments are supplied, the text is formatted through a
 * YssMessageFormat cached per bundle instance and key. Both caches are static, shared by all
 * instances, and guarded by synchronizing on the map objects.
 */
package com.brabelor.framework.i18n;

import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.util.AssertUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Resolves localized text from bundles registered per bundle code, falling back to the
 * "com.brabelor.framework" bundle. currentLocale is fixed at zh_CN.
 */
public class I18nFactoryImpl implements I18nFactory {
	private Logger logger = LogManager.getLogger(getClass());

	/**
	 * Every lookup uses this locale, and no code here changes it, so bundles registered under any
	 * other locale are never read.
	 */
	private Locale currentLocale = new Locale("zh", "CN");

	/**
	 * bundleCode -> (locale -> bundle); being static, a registration through one instance is
	 * visible to all.
	 */
	private static final Map<String, Map<Locale, ResourceBundle>> cachedResourceBundles = new HashMap<String, Map<Locale, ResourceBundle>>();
	/**
	 * Compiled formats per bundle instance and resolved key; a null bundle is a legal HashMap key
	 * here, so formats built for fallback text can be stored under null.
	 */
	private static final Map<ResourceBundle, Map<String, YssMessageFormat>> cachedBundleMessageFormats = new HashMap<ResourceBundle, Map<String, YssMessageFormat>>();

	/**
	 * 根据指定的标识查找国语化资源对象
	 * @param resourceName 国语资源名
	 * @param locale 本地化对象
	 */
	private ResourceBundle getResourceBundle(String resourceName, Locale locale) {
		// Requires an exact locale match with no parent-locale fallback, and returns null for an
		// unknown code or locale.
		synchronized (cachedResourceBundles) {
			Map<Locale, ResourceBundle> localeMap = cachedResourceBundles.get(resourceName);
			if (localeMap != null) {
				ResourceBundle bundle = localeMap.get(locale);
				if (bundle != null)
					return bundle;
			}
		}
		return null;
	}

	/**
	 * 根据提供的任务添加资源文件
	 * @param bundleCode 任务标识
	 */
	@Override
	public void registI18nResource(String bundleCode, ResourceBundle bundle) {
		// 添加新的资源文件
		synchronized (cachedResourceBundles) {
		if (cachedResourceBundles.containsKey(bundleCode)) {
			Map<Locale, ResourceBundle> lc = cachedResourceBundles.get(bundleCode);
			// The cache key is the bundle's own getLocale(), so a bundle is found later only if
			// that locale equals zh_CN.
			Locale locale = bundle.getLocale();
			if (lc.containsKey(locale)) {
				lc.remove(locale);
			}
			lc.put(locale, bundle);
		} else {
			Map<Locale, ResourceBundle> lc = new HashMap<Locale, ResourceBundle>();
			lc.put(bundle.getLocale(), bundle);
			cachedResourceBundles.put(bundleCode, lc);
		}
		}
	}

	/**
	 * @param args
	 * @throws Exception 
	 */
	public static void main(String... args) throws Exception {
		I18nFactoryImpl i18n = new I18nFactoryImpl();
		i18n.getBundle("D:/source code/server/framework/com.brabelor.framework/META-INF/config/i18n");
	}

	/**
	 * Loads the "i18n" base name for the JVM default locale from a class loader over the given
	 * directory; the result is returned and not registered.
	 */
	private ResourceBundle getBundle(String fileName) throws MalformedURLException {
		File f = new File(fileName);

		URL[] urls = {f.toURI().toURL()};
		ClassLoader loader = new URLClassLoader(urls);

		return ResourceBundle.getBundle("i18n", Locale.getDefault(), loader);
	}

	@Override
	public String getString(String bundleCode, String function, String code, String defaultString, String[] args) {
		// For bundleCode "fast", function "voc" and code "title" this is "fast.voc.title"; with an
		// empty function it is "fast.title".
		String key = buildKey(bundleCode, function, code);

		ResourceBundle resource = this.getResourceBundle(bundleCode, currentLocale);
		String value = "";
		// 如果组件相应国际化资源不存在，查找公共资源
		if (resource == null) {
			// The framework bundle is then searched with the same component-prefixed key, not with
			// a framework-prefixed one.
			resource = this.getResourceBundle("com.brabelor.framework", currentLocale);
			logger.log("未找到组件[" + bundleCode + "]的国际化资源，转为从公共资源进行国际化");
		}
		// Any failure falls back to "i18n.comm.[function.]code" in the common bundle, then to a
		// non-empty defaultString, then to the key itself. This includes the case where neither
		// bundle exists and resource is null.
		try {
			value = resource.getString(key);
		} catch (Exception e) {
			// 检查公共资源库
			String commonKey = this.buildCommonKey(function, code);
			// The common key for the example above is "i18n.comm.voc.title". On success it
			// replaces key, so the format cache stores the entry under the key that matched.
			try {
				value = this.getResourceBundle("com.brabelor.framework", currentLocale).getString(commonKey);
				key = commonKey;
			} catch (Exception e1) {
				logger.log("未找到[" + key + "]的国际化资源", e1);
				// An empty defaultString counts as absent; the last resort is the key itself, e.g.
				// "fast.voc.title".
				if (defaultString != null && !defaultString.equalsIgnoreCase(""))
					value = defaultString;
				else {
					value = key;
				}
			}

		}

		// Formats are cached by (bundle, key) and not by text, so once cached, a later call with
		// the same key reuses the first compiled pattern even if its defaultString differs.
		if ((args != null) && (args.length > 0)) {
			synchronized (I18nFactoryImpl.cachedBundleMessageFormats) {
				Map<String, YssMessageFormat> codeMap = cachedBundleMessageFormats.get(resource);
				if (codeMap != null) {
					YssMessageFormat result = codeMap.get(key);
					if (result == null) {
						result = createMessageFormat(value, currentLocale);
						codeMap.put(key, result);
					}
					value = result.format(args);
				} else {
					codeMap = new HashMap<String, YssMessageFormat>();
					cachedBundleMessageFormats.put(resource, codeMap);

					YssMessageFormat mf = createMessageFormat(value, currentLocale);
					codeMap.put(key, mf);
					value = mf.format(args);
				}
			}
		}
		return value;
	}

	@Override
	public String getString(String bundleCode, String function, String code, String defaultString, Map<String, String> args) {
		// Resolves text exactly like the array overload above; only the arguments handed to the
		// formatter differ.
		String key = buildKey(bundleCode, function, code);

		ResourceBundle resource = this.getResourceBundle(bundleCode, currentLocale);
		String value = "";
		// 如果组件相应国际化资源不存在，查找公共资源
		if (resource == null) {
			resource = this.getResourceBundle("com.brabelor.framework", currentLocale);
			logger.log("未找到组件[" + bundleCode + "]的国际化资源，转为从公共资源进行国际化");
		}
		try {
			value = resource.getString(key);
		} catch (Exception e) {
			// 检查公共资源库
			String commonKey = this.buildCommonKey(function, code);
			try {
				value = this.getResourceBundle("com.brabelor.framework", currentLocale).getString(commonKey);
				key = commonKey;
			} catch (Exception e1) {
				logger.log("未找到[" + key + "]的国际化资源", e1);
				if (defaultString != null && !defaultString.equalsIgnoreCase(""))
					value = defaultString;
				else {
					value = key;
				}
			}

		}

		if ((args != null) && (args.size() > 0)) {
			synchronized (I18nFactoryImpl.cachedBundleMessageFormats) {
				YssMessageFormat result = null;
				Map<String, YssMessageFormat> codeMap = cachedBundleMessageFormats.get(resource);
				if (codeMap != null) {
					result = codeMap.get(key);
					if (result == null) {
						result = createMessageFormat(value, currentLocale);
						codeMap.put(key, result);
					}
					value = result.format(args);
				} else {
					codeMap = new HashMap<String, YssMessageFormat>();
					cachedBundleMessageFormats.put(resource, codeMap);
					result = createMessageFormat(value, currentLocale);
					codeMap.put(key, result);
					value = result.format(args);
				}
			}
		}
		return value;
	}

	/**
	 * @param bundleCode
	 * @param code
	 * @param defaultString
	 * @return
	 */
	@Override
	public String getBundleString(String bundleCode, String code, String defaultString) {
		// Passing an empty function gives keys of the form "bundleCode.code".
		return this.getString(bundleCode, "", code, defaultString);
	}

	@Override
	public String getFunctionString(String bundleCode, String function, String code, String defaultString) {

		return this.getString(bundleCode, function, code, defaultString);
	}

	/**
	 * 获取当前语言
	 * @return
	 */
	@Override
	public Locale getLocale() {
		return currentLocale;
	}

	/**
	 * 构建属性标识符
	 * @param bundleCode 工程(模块)标识符
	 * @param function 功能标识符
	 * @param code 属性标识符
	 * @return
	 */
	private String buildKey(String bundleCode, String function, String code) {
		// The function segment and its dot are dropped when function is null or empty.
		return bundleCode + "." + ((function != null && !function.equalsIgnoreCase("")) ? (function + ".") : "") + code;
	}

	/**
	 * 构建公共资源属性标识
	 * @param function 功能代码
	 * @param code 属性代码
	 * @return
	 */
	private String buildCommonKey(String function, String code) {
		// Same shape as buildKey but with the fixed "i18n.comm" prefix, e.g. "i18n.comm.title"
		// when function is empty.
		return "i18n.comm." + ((function != null && !function.equalsIgnoreCase("")) ? (function + ".") : "") + code;
	}

	private YssMessageFormat createMessageFormat(String msg, Locale locale) {
		YssMessageFormat messageFormat = new YssMessageFormat("");
		messageFormat.setLocale(locale);
		// A null message leaves the empty pattern from the constructor in place.
		if (msg != null)
			messageFormat.applyPattern(msg);
		return messageFormat;
	}

	@Override
	public String getString(String bundleCode, String function, String code, String defaultString) {
		// An empty array skips the formatting branch, so the resolved text is returned
		// unformatted.
		return this.getString(bundleCode, function, code, defaultString, new String[0]);
	}

	@Override
	public Map<String, String> getMap(String bundleCode, String prefic) {
		// Collects component entries whose key starts with "bundleCode.prefic", then adds every
		// framework entry.
		ResourceBundle resource = this.getResourceBundle(bundleCode, currentLocale);
		ResourceBundle commonResource = this.getResourceBundle("com.brabelor.framework", currentLocale);

		// 如果组件相应国际化资源不存在，查找公共资源
		if (resource == null)
			logger.log("未找到组件[" + bundleCode + "]的国际化资源，转为从公共资源进行国际化");

		// Matching is a plain prefix test, so prefic "menu" for bundle "fast" also picks up
		// "fast.menuBar.x".
		String searchKey = buildKey(bundleCode, "", prefic);// 构建前缀
		Set<String> keys = new HashSet<String>();
		Set<String> filterkeys = new HashSet<String>();
		Map<String, String> result = new HashMap<String, String>();
		if (resource != null) {

			Enumeration<String> enumKeys = resource.getKeys();

			while (enumKeys.hasMoreElements()) {
				String key = enumKeys.nextElement();
				keys.add(key);
			}
			if (!AssertUtil.isEmpty(keys)) {
				for (String s : keys) {
					if (s.startsWith(searchKey)) {
						filterkeys.add(s);
					}
				}
			}
			if (!AssertUtil.isEmpty(filterkeys)) {
				for (String s : filterkeys) {
					String value = resource.getString(s);
					result.put(s, value);
				}
			}
		}

		// Framework keys are added without the prefix filter and overwrite any component entry
		// with the same key.
		if (commonResource != null) {
			// 放入公共资源里的键
			keys.clear();
			Enumeration<String> enumKeys = commonResource.getKeys();

			while (enumKeys.hasMoreElements()) {
				String key = enumKeys.nextElement();
				keys.add(key);
			}
			if (!AssertUtil.isEmpty(keys)) {
				for (String s : keys) {
					String value = commonResource.getString(s);
					result.put(s, value);
				}
			}
		}
		return result;// 返回
	}

	/**
	 * Unlike the defaultString overloads, this one falls back to
	 * "com.brabelor.framework.[function.]code" in the framework bundle. If that also fails, value stays
	 * "".
	 */
	@Override
	public String getString(String bundleCode, String function, String code, String[] args) {
		// The same key scheme as the defaultString overloads, but a miss moves key and resource
		// over to the framework bundle.
		String key = buildKey(bundleCode, function, code);

		ResourceBundle resource = this.getResourceBundle(bundleCode, currentLocale);
		String value = "";
		// 如果组件相应国际化资源不存在，查找公共资源
		if (resource == null) {
			resource = this.getResourceBundle("com.brabelor.framework", currentLocale);
			logger.log("未找到组件[" + bundleCode + "]的国际化资源，转为从公共资源进行国际化");
		}
		try {
			value = resource.getString(key);
		} catch (Exception e) {
			// 检查公共资源库
			key = buildKey("com.brabelor.framework", function, code);
			// resource is reassigned, so a missing framework bundle raises an exception in the try
			// below and value stays "".
			resource = this.getResourceBundle("com.brabelor.framework", currentLocale);
			logger.log("组件[" + bundleCode + "]的国际化资源中未找到[" + key + "]的国际化资源，转为从公共资源进行国际化");

			try {
				value = resource.getString(key);
			} catch (Exception e1) {
				logger.log("未找到[" + key + "]的国际化资源", e1);
			}
		}

		// The cache lookup uses the reassigned key and resource, so the format is stored under the
		// framework-prefixed key.
		if ((args != null) && (args.length > 0)) {
			synchronized (I18nFactoryImpl.cachedBundleMessageFormats) {
				Map<String, YssMessageFormat> codeMap = cachedBundleMessageFormats.get(resource);
				if (codeMap != null) {
					YssMessageFormat result = codeMap.get(key);
					if (result == null) {
						result = createMessageFormat(value, currentLocale);
						codeMap.put(key, result);
					}
					value = result.format(args);
				} else {
					codeMap = new HashMap<String, YssMessageFormat>();
					cachedBundleMessageFormats.put(resource, codeMap);

					YssMessageFormat mf = createMessageFormat(value, currentLocale);
					codeMap.put(key, mf);
					value = mf.format(args);
				}
			}
		}
		return value;
	}

	@Override
	public String getString(String bundleCode, String function, String code, Map<String, String> args) {
		// Mirrors the array overload above: same key fallback and same "" result on a miss, with
		// map arguments passed to the formatter.
		String key = buildKey(bundleCode, function, code);

		ResourceBundle resource = this.getResourceBundle(bundleCode, currentLocale);
		String value = "";
		// 如果组件相应国际化资源不存在，查找公共资源
		if (resource == null) {
			resource = this.getResourceBundle("com.brabelor.framework", currentLocale);
			logger.log("未找到组件[" + bundleCode + "]的国际化资源，转为从公共资源进行国际化");
		}
		try {
			value = resource.getString(key);
		} catch (Exception e) {
			// 检查公共资源库
			key = buildKey("com.brabelor.framework", function, code);
			resource = this.getResourceBundle("com.brabelor.framework", currentLocale);
			logger.log("组件[" + bundleCode + "]的国际化资源中未找到[" + key + "]的国际化资源，转为从公共资源进行国际化");

			try {
				value = resource.getString(key);
			} catch (Exception e1) {
				logger.log("未找到[" + key + "]的国际化资源", e1);
			}
		}

		if ((args != null) && (args.size() > 0)) {
			synchronized (I18nFactoryImpl.cachedBundleMessageFormats) {
				YssMessageFormat result = null;
				Map<String, YssMessageFormat> codeMap = cachedBundleMessageFormats.get(resource);
				if (codeMap != null) {
					result = codeMap.get(key);
					if (result == null) {
						result = createMessageFormat(value, currentLocale);
						codeMap.put(key, result);
					}
					value = result.format(args);
				} else {
					codeMap = new HashMap<String, YssMessageFormat>();
					cachedBundleMessageFormats.put(resource, codeMap);
					result = createMessageFormat(value, currentLocale);
					codeMap.put(key, result);
					value = result.format(args);
				}
			}
		}
		return value;
	}

}
