/*
 * Contract for locale-aware resources: it reports a locale, lets callers register a ResourceBundle
 * under a package name, and looks up strings by menu id, package and key. Lookups can optionally
 * take a message argument and positional or named arguments. Further lookups return a map for a
 * key prefix and strings from a named bundle or function.
 */
package com.brabelor.framework.api.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 国际化工厂<BR>
 * <BR>
 * 按地域提供国际化资源的注册与获取
 * 
 */
public interface I18nFactory {

	public Locale getLocale();

	public void registI18nResource(String pkgName, ResourceBundle i18nRes);

	public String getString(String menuId, String pkgName, String key, String msgArg);

	public String getString(String menuId, String pkgName, String key, String msgArg, String[] args);

	public String getString(String menuId, String pkgName, String key, String msgArg, Map<String, String> messageArgs);

	public String getString(String menuId, String pkgName, String key, String[] args);

	public String getString(String menuId, String pkgName, String key, Map<String, String> messageArgs);

	public Map<String, String> getMap(String menuId, String prefix);

	public String getBundleString(String menuId, String bundle, String key);

	public String getFunctionString(String menuId, String function, String key, String i18nStr);
}
