/*
 * Finds the ServiceMap entries registered for a service id in the YssContextFactory singleton,
 * then narrows them by version, custom tag, implementation class, product line, node or app code.
 * Each lookup starts in getServiceMaps(String) or its needNewService variant. These try several
 * context lists in turn and, if all are empty, retry with the text after the last dot. The
 * Class-based variants then call setInterfaceClazzLocal with the caller's class on every non-OSGI
 * map they return, which changes the objects handed back by the context. The filters compare
 * strings with equalsIgnoreCase and collect matches into a new HashSet.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.app.ApplicationWrapper;
import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.Protocol;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.ServiceVersion;
import com.brabelor.framework.api.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class ServiceMapUtil {

	/**
	 * Tries the full list, then the new list, then the plain list, and keeps the first one that is
	 * non-empty. The result may be null or empty when all three come back empty.
	 */
	public static Set<ServiceMap> getServiceMaps(String serviceId) {
		YssContextFactory context = YssContextFactory.getInstance();
		Set<ServiceMap> serviceMaps = context.getFullServiceMapList(serviceId);
		if (CollectionUtils.isEmpty(serviceMaps)) {
			serviceMaps = context.getNewServiceMapList(serviceId);
		}
		if (CollectionUtils.isEmpty(serviceMaps)) {
			serviceMaps = context.getServiceMapList(serviceId);
		}
		/*
		 * 如果还找不到才重新截取接口最后一部分
		 */
		if (CollectionUtils.isEmpty(serviceMaps)) {
			// For example, "com.a.IFoo" with no entries is retried as "IFoo". The suffix never
			// contains a dot, so the recursion stops after at most one extra call.
			if (serviceId.contains(".")) {
				String simpleId = serviceId.substring(serviceId.lastIndexOf(".") + 1);
				return getServiceMaps(simpleId);
			}
		}
		return serviceMaps;
	}

	/**
	 * A null version returns the lookup unchanged, which may be null. A non-null version always
	 * returns a non-null set: it is empty when the lookup found nothing, and it holds only the
	 * maps whose service info version equals version.toString(), ignoring case. A null
	 * service-info version never matches.
	 */
	public static Set<ServiceMap> getServiceMaps(String serviceId, ServiceVersion version) {
		Set<ServiceMap> serviceMaps = getServiceMaps(serviceId);
		if (version != null) {
			Set<ServiceMap> versionedSm = new HashSet<ServiceMap>();
			if (serviceMaps == null) {
				return versionedSm;
			}
			Iterator<ServiceMap> ism = serviceMaps.iterator();
			while (ism.hasNext()) {
				ServiceMap sm = ism.next();
				String smVersion = sm.getServiceInfo().getVersion();
				if (version.toString().equalsIgnoreCase(smVersion)) {
					versionedSm.add(sm);
				}
			}
			return versionedSm;
		} else {
			return serviceMaps;
		}
	}

	/**
	 * Returns a new empty set when the lookup is null or empty. A null or "" custom returns the
	 * lookup set itself, so the result is never null.
	 */
	public static Set<ServiceMap> getServiceMapsByCustom(String serviceId, String custom) {
		Set<ServiceMap> serviceMaps = getServiceMaps(serviceId);
		if (serviceMaps == null || serviceMaps.size() <= 0) {
			return new HashSet<ServiceMap>();
		}
		if (custom != null && !"".equalsIgnoreCase(custom)) {
			Set<ServiceMap> selectedSm = new HashSet<ServiceMap>();
			Iterator<ServiceMap> ism = serviceMaps.iterator();
			while (ism.hasNext()) {
				ServiceMap sm = ism.next();
				String customConfig = sm.getServiceInfo().getCustom();
				if (custom.toString().equalsIgnoreCase(customConfig)) {
					selectedSm.add(sm);
				}
			}
			return selectedSm;
		} else {
			return serviceMaps;
		}
	}

	/**
	 * A null or empty implClass skips filtering and returns the raw lookup, which may be null.
	 * Otherwise the result keeps only the maps whose service-info class name matches implClass,
	 * ignoring case.
	 */
	public static Set<ServiceMap> getServiceMaps(String serviceId, String implClass) {
		Set<ServiceMap> serviceMaps = getServiceMaps(serviceId);
		if (implClass == null || "".equalsIgnoreCase(implClass)) {
			return serviceMaps;
		}
		Set<ServiceMap> selectedSm = new HashSet<ServiceMap>();
		if (serviceMaps == null) {
			return selectedSm;
		}
		Iterator<ServiceMap> ism = serviceMaps.iterator();
		while (ism.hasNext()) {
			ServiceMap sm = ism.next();
			String className = sm.getServiceInfo().getClassName();
			if (implClass.toString().equalsIgnoreCase(className)) {
				selectedSm.add(sm);
			}
		}
		return selectedSm;
	}

	/**
	 * Looks up by the class's fully qualified name and binds the class on non-OSGI entries. A null
	 * lookup is passed through as null.
	 */
	public static Set<ServiceMap> getServiceMaps(Class<?> clazz) {
		Set<ServiceMap> serviceMaps = getServiceMaps(clazz.getName());
		if (serviceMaps != null) {
			for (ServiceMap sm : serviceMaps) {
				if (sm.getProtocol() != Protocol.OSGI) {
					sm.setInterfaceClazzLocal(clazz);
				}
			}
			return serviceMaps;
		} else {
			return serviceMaps;
		}
	}

	public static Set<ServiceMap> getServiceMaps(Class<?> clazz, ServiceVersion versionId) {
		Set<ServiceMap> serviceMaps = getServiceMaps(clazz.getName(), versionId);
		if (serviceMaps == null) {
			return serviceMaps;
		}
		for (ServiceMap sm : serviceMaps) {
			if (sm.getProtocol() != Protocol.OSGI) {
				sm.setInterfaceClazzLocal(clazz);
			}
		}
		return serviceMaps;
	}

	/**
	 * The lookup uses childInterface rather than clazz's name, but clazz is still the class bound
	 * on the non-OSGI entries.
	 */
	public static Set<ServiceMap> getServiceMapsByInterface(Class<?> clazz, String childInterface) {
		Set<ServiceMap> serviceMaps = getServiceMaps(childInterface);
		if (serviceMaps == null) {
			return serviceMaps;
		}
		for (ServiceMap sm : serviceMaps) {
			if (sm.getProtocol() != Protocol.OSGI) {
				sm.setInterfaceClazzLocal(clazz);
			}
		}
		return serviceMaps;
	}

	public static Set<ServiceMap> getServiceMaps(Class<?> clazz, String implClass) {
		Set<ServiceMap> serviceMaps = getServiceMaps(clazz.getName(), implClass);
		if (serviceMaps == null) {
			return serviceMaps;
		}
		for (ServiceMap sm : serviceMaps) {
			if (sm.getProtocol() != Protocol.OSGI) {
				sm.setInterfaceClazzLocal(clazz);
			}
		}
		return serviceMaps;
	}

	/**
	 * Differs from the single-argument lookup in order and scope. The full list is tried first in
	 * both cases. When needNewService is false, the plain list comes next and then the new list.
	 * When it is true, only the new list is tried after the full list, so plain-list entries are
	 * never returned. The dot-suffix retry keeps the same flag.
	 */
	public static Set<ServiceMap> getServiceMaps(String svcId, boolean needNewService) {
		YssContextFactory context = YssContextFactory.getInstance();
		// full contain
		Set<ServiceMap> serviceMaps = context.getFullServiceMapList(svcId);
		if (CollectionUtils.isEmpty(serviceMaps)) {
			if (!needNewService) {
				serviceMaps = context.getServiceMapList(svcId);
				if (CollectionUtils.isEmpty(serviceMaps)) {
					serviceMaps = context.getNewServiceMapList(svcId);
				}
			}
		}
		if (CollectionUtils.isEmpty(serviceMaps)) {
			if (needNewService) {
				serviceMaps = context.getNewServiceMapList(svcId);
			}
		}
		if (CollectionUtils.isEmpty(serviceMaps)) {
			if (svcId.contains(".")) {
				String simpleId = svcId.substring(svcId.lastIndexOf(".") + 1);
				return getServiceMaps(simpleId, needNewService);
			}
		}
		return serviceMaps;
	}

	/**
	 * There is no null check because the String overload never returns null when custom is set or
	 * the lookup is non-empty, and returns an empty set otherwise.
	 */
	public static Set<ServiceMap> getServiceMapsByCustom(Class<?> clazz, String custom) {
		Set<ServiceMap> serviceMaps = getServiceMapsByCustom(clazz.getName(), custom);
		for (ServiceMap sm : serviceMaps) {
			if (sm.getProtocol() != Protocol.OSGI) {
				sm.setInterfaceClazzLocal(clazz);
			}
		}
		return serviceMaps;
	}

	public static Set<ServiceMap> getServiceMapsByProductLine(Class<?> interfaceClass, ProductLine productLine) {
		Set<ServiceMap> serviceMaps = getServiceMaps(interfaceClass.getName());

		Set<ServiceMap> selectedSm = new HashSet<ServiceMap>();
		if (serviceMaps != null) {
			for (ServiceMap sm : serviceMaps) {
				/*
				 * this node is get from context, not from serviceMap, we can get the newest product lines.
				 */
				Node nodeInContext = AppContext.getInstance().getAllNodes().get(sm.getApp().getNode());
				if (nodeInContext != null && nodeInContext.getProductLines().contains(productLine)) {
					selectedSm.add(sm);
				}
			}
		}
		// The interface class is bound only on the selected subset, not on every looked-up map.
		for (ServiceMap smSelected : selectedSm) {
			if (smSelected.getProtocol() != Protocol.OSGI) {
				smSelected.setInterfaceClazzLocal(interfaceClass);
			}
		}
		return selectedSm;
	}

	public static Set<ServiceMap> getServiceMapsByNode(Class<?> interfaceClass, Node node) {
		Set<ServiceMap> serviceMaps = getServiceMaps(interfaceClass.getName());
		Set<ServiceMap> selectedSm = new HashSet<ServiceMap>();
		if (serviceMaps != null) {
			for (ServiceMap sm : serviceMaps) {
				// Matching uses equals on the node stored in the map's app, so the node passed in
				// must be equal to that stored object.
				if (sm.getApp().getNode().equals(node)) {
					selectedSm.add(sm);
				}
			}
		}
		for (ServiceMap smSelected : selectedSm) {
			if (smSelected.getProtocol() != Protocol.OSGI) {
				smSelected.setInterfaceClazzLocal(interfaceClass);
			}
		}
		return selectedSm;
	}

	/**
	 * Unlike the Class overload, this one binds no interface class. It always returns a non-null
	 * set, which is empty when the lookup is null.
	 */
	public static Set<ServiceMap> getServiceMapsByProductLine(String interfaceClass, ProductLine productLine) {
		Set<ServiceMap> serviceMaps = getServiceMaps(interfaceClass);

		Set<ServiceMap> selectedSm = new HashSet<ServiceMap>();
		if (serviceMaps != null) {
			for (ServiceMap sm : serviceMaps) {
				/*
				 * this node is get from context, not from serviceMap, we can get the newest product lines.
				 */
				Node nodeInContext = AppContext.getInstance().getAllNodes().get(sm.getApp().getNode());
				if (nodeInContext != null && nodeInContext.getProductLines().contains(productLine)) {
					selectedSm.add(sm);
				}
			}
		} else {
			return selectedSm;
		}
		return selectedSm;
	}

	/**
	 * A null or empty appCode returns the raw lookup. Otherwise a map is kept when its app's ip
	 * and port both equal, ignoring case, those of any registered app whose code matches appCode.
	 * For example, if two apps share the code and one of them runs at the same ip and port as a
	 * map, that map is kept. The HashSet removes duplicates when several apps match the same map.
	 */
	public static Set<ServiceMap> getServiceMapsByAppCode(Class<?> clazz, String appCode) {
		String serviceId = clazz.getName();
		Set<ServiceMap> serviceMaps = getServiceMaps(serviceId);
		if (StringUtil.IsNullOrEmpty(appCode)) {
			return serviceMaps;
		} else {
			Set<ServiceMap> selectedSm = new HashSet<ServiceMap>();
			if (serviceMaps == null) {
				return selectedSm;
			}
			List<IApplication> apps = AppContext.getInstance().getApps();
			List<ApplicationWrapper> appsFilterByAppCode = new ArrayList<ApplicationWrapper>();
			for (IApplication app : apps) {
				if (app == null) {
					continue;
				}
				if (app.getAppCode().equalsIgnoreCase(appCode)) {
					// Every app whose code matches must be an ApplicationWrapper, or this cast
					// throws ClassCastException. Null apps in the list are skipped above.
					appsFilterByAppCode.add((ApplicationWrapper) app);
				}
			}
			for (ApplicationWrapper appWrapper : appsFilterByAppCode) {
				Iterator<ServiceMap> ism = serviceMaps.iterator();
				while (ism.hasNext()) {
					ServiceMap sm = ism.next();
					String ip = sm.getApp().getIp();
					String port = sm.getApp().getPort();
					if (ip.equalsIgnoreCase(appWrapper.getIp()) && port.equalsIgnoreCase(appWrapper.getPort())) {
						selectedSm.add(sm);
					}
				}
			}

			for (ServiceMap smSelected : selectedSm) {
				if (smSelected.getProtocol() != Protocol.OSGI) {
					smSelected.setInterfaceClazzLocal(clazz);
				}
			}
			return selectedSm;
		}

	}

	/**
	 * Looks up by an explicit serviceId instead of clazz's name, then binds clazz on the non-OSGI
	 * entries.
	 */
	public static Set<ServiceMap> getServiceMapsByServiceId(Class<?> clazz, String serviceId) {

		Set<ServiceMap> serviceMaps = getServiceMaps(serviceId);

		if (serviceMaps != null) {
			for (ServiceMap sm : serviceMaps) {
				if (sm.getProtocol() != Protocol.OSGI) {
					sm.setInterfaceClazzLocal(clazz);
				}
			}
			return serviceMaps;
		} else {
			return serviceMaps;
		}
	}
}
