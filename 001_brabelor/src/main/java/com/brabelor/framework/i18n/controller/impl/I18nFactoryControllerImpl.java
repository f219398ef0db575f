/*
 * Exposes the i18n lookups as controller operations, each forwarding to the I18nFactory returned
 * by getService() from AbstractBaseController. Methods that take a QueryParamsVo unpack its fields
 * first. List arguments are turned into a String array, and map arguments are passed as they are.
 * The NoDef variants pick the service overloads that take no default string.
 */
package com.brabelor.framework.i18n.controller.impl;

import com.brabelor.framework.api.i18n.I18nFactory;
import com.brabelor.framework.api.i18n.controller.I18nFactoryController;
import com.brabelor.framework.api.i18n.vo.QueryParamsVo;
import com.brabelor.framework.api.i18n.vo.UpdateI18nVo;
import com.brabelor.framework.api.restful.base.AbstractBaseController;

import java.util.Locale;
import java.util.Map;

public class I18nFactoryControllerImpl extends AbstractBaseController<I18nFactory> implements I18nFactoryController {

	@Override
	public Locale getLocale() {
		return getService().getLocale();
	}

	@Override
	public void registI18nResource(UpdateI18nVo vo) {
		getService().registI18nResource(vo.getBundleCode(), vo.getBundle());
	}

	@Override
	public String getString(String bundleCode, String function, String code,
			String defaultString) {
		return getService().getString(bundleCode, function, code, defaultString);
	}

	@Override
	public String getStringList(QueryParamsVo vo) {
		// Turns getArgLists() into a String array sized to the list, so the service receives the
		// arguments in list order. getArgLists() must not be null, because it is called directly.
		return getService().getString(vo.getBundleCode(),
										vo.getFunction(), 
										vo.getCode(), 
										vo.getDefaultString(),
										vo.getArgLists().toArray(new String[vo.getArgLists().size()]));
	}

	@Override
	public String getStringMap(QueryParamsVo vo) {
		return getService().getString(vo.getBundleCode(),
				vo.getFunction(), 
				vo.getCode(), 
				vo.getDefaultString(),
				vo.getArgMaps());
	}

	@Override
	public String getBundleString(String bundleCode, String code,
			String defaultString) {
		return getService().getBundleString(bundleCode, code, defaultString);
	}

	@Override
	public String getFunctionString(String bundleCode, String function,
			String code, String defaultString) {
		return getService().getFunctionString(bundleCode, function, code, defaultString);
	}

	@Override
	public Map<String, String> getMap(String bundleCode, String prefic) {
		return getService().getMap(bundleCode, prefic);
	}

	@Override
	public String getStringByNoDefList(QueryParamsVo vo) {
		// Same unpacking as getStringList, but without a default string, so the service's
		// no-default overload handles a missing code.
		return getService().getString(vo.getBundleCode(),
				vo.getFunction(), 
				vo.getCode(),
				vo.getArgLists().toArray(new String[vo.getArgLists().size()]));
	}

	@Override
	public String getStringByNoDefMap(QueryParamsVo vo) {
		return getService().getString(vo.getBundleCode(),
				vo.getFunction(), 
				vo.getCode(), 
				vo.getArgMaps());
	}

}
