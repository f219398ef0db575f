/*
 * Gray-routing settings: an on/off flag, a string-to-string map of IP ranges and a set of user
 * codes, each of which the getters expose for direct mutation. Node.toConfig includes it, and
 * Node.updateConfig rebuilds it from a map keyed gray, ipRange and grayUserCodes.
 */
package com.brabelor.framework.api.distributed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GrayRouteInfo {

	/**
	 * 是否启用灰度路由
	 */
	private boolean isGray = false;

	/**
	 * 灰度路由IP转发列表
	 */
	private Map<String, String> ipRange = new HashMap<>();

	/**
	 * 灰度用户列表
	 */
	private Set<String> grayUserCodes = new HashSet<>();

	public Set<String> getGrayUserCodes() {
		return grayUserCodes;
	}

	public boolean isGray() {
		return isGray;
	}

	public void setGray(boolean isGray) {
		this.isGray = isGray;
	}

	public Map<String, String> getIpRange() {
		return ipRange;
	}

	public void setIpRange(Map<String, String> ipRange) {
		this.ipRange = ipRange;
	}

	public void setGrayUserCodes(Set<String> grayUserCodes) {
		this.grayUserCodes = grayUserCodes;
	}

	@Override
	public String toString() {
		return new StringBuilder("GrayRouteInfo [isGray=").append(isGray).append(", ipRange=").append(ipRange)
				.append(", grayUserCodes=").append(grayUserCodes).append("]").toString();
	}

}
