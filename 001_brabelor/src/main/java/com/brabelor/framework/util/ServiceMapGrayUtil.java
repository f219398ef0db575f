/*
 * Wraps each ServiceMapUtil lookup so its result passes through a gray-release filter before
 * reaching the caller. With RPC enabled, the filter checks each service's node against the current
 * caller: its client IP against the node's IP ranges, and its logged-in user code against the
 * node's gray user codes. If any node matches, only those services plus the local ones are
 * returned. Otherwise the lookup result is returned unchanged.
 */
package com.brabelor.framework.util;

import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.distributed.GrayRouteInfo;
import com.brabelor.framework.api.distributed.Node;
import com.brabelor.framework.api.distributed.ProductLine;
import com.brabelor.framework.api.distributed.RpcConstants;
import com.brabelor.framework.api.distributed.ServiceLocation;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.ServiceVersion;
import com.brabelor.framework.api.util.YssFun;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ServiceMapGrayUtil {

	private static final Logger logger = LogManager.getLogger(ServiceMapGrayUtil.class);

	// 以下方法的二次封装

	public static Set<ServiceMap> getServiceMaps(String serviceId) {
		// Each public lookup below delegates to the same-named ServiceMapUtil method and filters
		// its result. So whenever RPC is on, a null or empty lookup becomes an empty set.
		return filterGray(ServiceMapUtil.getServiceMaps(serviceId));
	}

	public static Set<ServiceMap> getServiceMaps(String serviceId, ServiceVersion version) {
		return filterGray(ServiceMapUtil.getServiceMaps(serviceId, version));
	}

	public static Set<ServiceMap> getServiceMapsByCustom(String serviceId, String custom) {
		return filterGray(ServiceMapUtil.getServiceMapsByCustom(serviceId, custom));
	}

	public static Set<ServiceMap> getServiceMaps(String serviceId, String implClass) {
		return filterGray(ServiceMapUtil.getServiceMaps(serviceId, implClass));
	}

	public static Set<ServiceMap> getServiceMaps(Class<?> clazz) {
		return filterGray(ServiceMapUtil.getServiceMaps(clazz));
	}

	public static Set<ServiceMap> getServiceMaps(Class<?> clazz, ServiceVersion versionId) {
		return filterGray(ServiceMapUtil.getServiceMaps(clazz, versionId));
	}

	public static Set<ServiceMap> getServiceMapsByInterface(Class<?> clazz, String childInterface) {
		return filterGray(ServiceMapUtil.getServiceMapsByInterface(clazz, childInterface));
	}

	public static Set<ServiceMap> getServiceMaps(Class<?> clazz, String implClass) {
		return filterGray(ServiceMapUtil.getServiceMaps(clazz, implClass));
	}

	public static Set<ServiceMap> getServiceMaps(String svcId, boolean needNewService) {
		return filterGray(ServiceMapUtil.getServiceMaps(svcId, needNewService));
	}

	public static Set<ServiceMap> getServiceMapsByCustom(Class<?> clazz, String custom) {
		return filterGray(ServiceMapUtil.getServiceMapsByCustom(clazz, custom));
	}

	public static Set<ServiceMap> getServiceMapsByProductLine(Class<?> interfaceClass,
			ProductLine productLine) {
		return filterGray(ServiceMapUtil.getServiceMapsByProductLine(interfaceClass, productLine));
	}

	public static Set<ServiceMap> getServiceMapsByNode(Class<?> interfaceClass, Node node) {
		return filterGray(ServiceMapUtil.getServiceMapsByNode(interfaceClass, node));
	}

	public static Set<ServiceMap> getServiceMapsByProductLine(String interfaceClass,
			ProductLine productLine) {
		return filterGray(ServiceMapUtil.getServiceMapsByProductLine(interfaceClass, productLine));
	}

	public static Set<ServiceMap> getServiceMapsByAppCode(Class<?> clazz, String appCode) {
		return filterGray(ServiceMapUtil.getServiceMapsByAppCode(clazz, appCode));
	}

	public static Set<ServiceMap> getServiceMapsByServiceId(Class<?> clazz, String serviceId) {
		return filterGray(ServiceMapUtil.getServiceMapsByServiceId(clazz, serviceId));
	}

	/**
	 * Runs the gray filter on a set obtained elsewhere. When no gray service matches, the very
	 * same set instance is returned.
	 */
	public static Set<ServiceMap> filterGrayPublic(Set<ServiceMap> serviceMaps) {
		return filterGray(serviceMaps);
	}

	/**
	 * 过滤出灰度注册服务
	 *
	 * @param serviceMaps 服务注册列表
	 */
	private static Set<ServiceMap> filterGray(Set<ServiceMap> serviceMaps) {
		// 判断是否开启服务间通讯
		if (!RpcConstants.RPC_CONFIG.isStartRpc()) {
			// With RPC off, the input passes through untouched, including null. The no-null
			// guarantee below therefore holds only when RPC is on.
			return serviceMaps;
		}
		if (serviceMaps == null || CollectionUtils.isEmpty(serviceMaps)) {
			return new HashSet<>();// 禁止返回null
		}
		Set<ServiceMap> serviceMapGray = new HashSet<ServiceMap>(); // 灰度服务
		Set<ServiceMap> localServiceMap = new HashSet<ServiceMap>(); // 本地服务
		// Local services are collected first so they can be merged back in when gray services are
		// chosen.
		for (ServiceMap sm : serviceMaps) {
			if (sm != null && sm.getLocation() == ServiceLocation.LOCAL) {
				localServiceMap.add(sm);
			}
		}

		String clientIp = getClientIp();
		// 获取非本地ip客户端调用，是否有服务配置使用灰度机器，如果有，则用灰度服务
		for (ServiceMap sm : serviceMaps) {
			if (sm.getApp().getNode() != null) {
				// The node is looked up in AppContext's node table by the app's node key. A key
				// missing from the table gives null, which isInGrayRange treats as not gray.
				Node node = AppContext.getInstance().getAllNodes().get(sm.getApp().getNode());
				// 如果配置了灰度服务，则直接使用灰度服务
				if (isInGrayRange(node, clientIp)) {
					serviceMapGray.add(sm);
				}
			}
		}
		// Example: services A (local), B on a gray node whose range covers the client IP, and C on
		// a non-gray node give {A, B}. If no node matched, A, B and C are all returned.
		if (!CollectionUtils.isEmpty(serviceMapGray)) {
			logger.info("服务路由找到灰度服务，直接返回灰度服务，路由结束,clientIp=" + clientIp);
			// 需要包含本地服务
			serviceMapGray.addAll(localServiceMap);
			return serviceMapGray;
		}

		return serviceMaps;
	}

	/**
	 * The client address and the user code both come from the current context's log info, so the
	 * filter's result depends on the calling request.
	 */
	private static String getClientIp() {
		return YssContextFactory.getInstance().getLogInfo().getClientPCAddr();
	}

	private static String getUserCode() {
		return YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
	}

	/**
	 * 灰度配置范围（包含IP地址、用户代码）
	 */
	private static boolean isInGrayRange(Node node, String clientIp) {
		// 开启灰度配置，并且使用ip地址，限制范围
		if (node == null) {
			return false;
		}
		// A missing node or a blank client IP rules the node out before the user-code check. So a
		// matching user code alone cannot select a node when the IP is blank.
		if (StringUtils.isBlank(clientIp)) {
			return false;
		}
		GrayRouteInfo info = node.getGrayRouteInfo();
		if (!info.isGray()) {
			return false;
		}
		Map<String, String> ipRange = info.getIpRange();
		boolean ipMatch = false;
		boolean userMatch = false;
		// 判断IP地址是否在，灰度范围内
		if (MapUtils.isNotEmpty(ipRange)) {
			for (Map.Entry<String, String> range : ipRange.entrySet()) {
				// Each entry's key and value are passed with the client IP to YssFun.isIpInRange,
				// and one matching entry is enough.
				if (YssFun.isIpInRange(clientIp, range.getKey(), range.getValue())) {
					ipMatch = true;
					break;
				}
			}
		}
		// 判断用户代码是否在，灰度范围内
		if (CollectionUtils.isNotEmpty(info.getGrayUserCodes())) {
			userMatch = info.getGrayUserCodes().contains(getUserCode());
		}
		// The node is gray for this caller when either the IP or the user code matches. A check
		// whose configuration is empty counts as no match.
		if (!ipMatch && !userMatch) {
			return false;
		}
		return true;
	}
}
