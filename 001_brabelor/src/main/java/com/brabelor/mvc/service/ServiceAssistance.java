/*
 * Looks up the list-header definition registered for a menu id and returns its header keys. The
 * overloads differ only in which application context they read. Under OSGi, the context is picked
 * through YssContextFactory, keyed by the activator class or the bundle's app code. Otherwise the
 * single global AppContext is used. A missing entry gives null, except in the appCode overload,
 * which returns an empty list.
 */
package com.brabelor.mvc.service;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleActivator;

/**
 * @Title: ServiceAssistance.java
 * @Package com.brabelor.mvc.service
 * @Description: 服务辅助工具类
 */
public class ServiceAssistance {

	/**
	 * @param menuId
	 * @param clazz
	 * @return
	 * @Description: 通过活动类获取表头列表
	 */
	public static List<HeadKey> getListHead(String menuId,
			Class<? extends BundleActivator> clazz) {
		// Stays null, and is returned as null, when no header entry exists for the menu id.
		List<HeadKey> headKeyList = null;
		try {
			boolean isOSGI =  YssContextFactory.getInstance()
					.getOSGI();
			ListHeadDtl listHeadInfo = null;

			// In OSGi mode each bundle's activator class selects its own context; outside OSGi all
			// menus share the global AppContext.
			if (isOSGI) {
				listHeadInfo = YssContextFactory.getInstance()
						.getAppContext(clazz).getListHeadMap(menuId);
			} else {
				listHeadInfo = AppContext.getInstance().getListHeadMap(menuId);
			}
			if (listHeadInfo != null)
				headKeyList = listHeadInfo.getHeadKeyList();
			return headKeyList;
		} catch (Exception ex) {
			// Any failure, including a failed context lookup, is rethrown as ServiceException with
			// the original exception kept as the cause.
			throw new ServiceException(ex.getMessage(), ex);
		}

	}

	/**
	 * @param menuId
	 * @return
	 */
	public static List<HeadKey> getListHead(String menuId) {
		List<HeadKey> headKeyList = null;
		// Always reads the global AppContext, whatever the OSGi flag says.
		ListHeadDtl listHeadInfo = AppContext.getInstance().getListHeadMap(
				menuId);
		if (listHeadInfo != null)
			headKeyList = listHeadInfo.getHeadKeyList();
		return headKeyList;
	}

	/**
	 * @param menuId
	 * @param bundleContextWrapper
	 * @return
	 */
	public static List<HeadKey> getListHead(String menuId,
			BundleContextWrapper bundleContextWrapper) {
		List<HeadKey> headKeyList = null;
		boolean isOSGI =  YssContextFactory.getInstance()
				.getOSGI();
		ListHeadDtl listHeadInfo = null;

		if (isOSGI) {
			// The wrapper is dereferenced only on this branch, because its app code selects the
			// bundle's context.
			listHeadInfo = YssContextFactory.getInstance()
					.getAppContext(bundleContextWrapper.getAppCode())
					.getListHeadMap(menuId);
		} else {
			listHeadInfo = AppContext.getInstance().getListHeadMap(menuId);
		}
		if (listHeadInfo != null)
			headKeyList = listHeadInfo.getHeadKeyList();
		return headKeyList;
	}

	/**
	 * @param menuId
	 * @param appCode
	 * @return
	 */
	public static List<HeadKey> getListHead(String menuId, String appCode) {
		List<HeadKey> headKeyList = null;
		// A null argument returns null here, not the empty list the not-found path below produces.
		if (menuId == null || appCode == null) {
			return headKeyList;
		}
		// Reads the context for appCode without checking the OSGi flag.
		ListHeadDtl listHeadInfo = YssContextFactory.getInstance()
					.getAppContext(appCode).getListHeadMap(menuId);
		if (listHeadInfo != null){
			headKeyList = listHeadInfo.getHeadKeyList();
		} else {
			// An unknown menu gives a new empty list, so callers of this overload can iterate
			// without a null check on that path.
			headKeyList = new ArrayList<HeadKey>();
		}
			
		return headKeyList;
	}
}
