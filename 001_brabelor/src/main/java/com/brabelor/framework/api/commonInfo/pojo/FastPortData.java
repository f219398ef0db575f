/*
 * Wraps a single map from string keys to lists of Port. The field starts null, and the getter
 * returns the stored map itself.
 */
package com.brabelor.framework.api.commonInfo.pojo;

import com.brabelor.framework.api.common.co.Port;

import java.util.List;
import java.util.Map;

public class FastPortData {
	private Map<String, List<Port>> fastPort;

	public Map<String, List<Port>> getFastPort() {
		return fastPort;
	}

	public void setFastPort(Map<String, List<Port>> fastPort) {
		this.fastPort = fastPort;
	}
	
}
