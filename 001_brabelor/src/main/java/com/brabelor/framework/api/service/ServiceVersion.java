/*
 * Immutable wrapper around a version string that is compared by its text.
 */
package com.brabelor.framework.api.service;

import java.io.Serializable;

/**
 * 服务版本，按版本取服务时用 toString() 比较
 */
public class ServiceVersion implements Serializable {

	private static final long serialVersionUID = 4907538116723058092L;

	private final String version;

	public ServiceVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Returns null if the object was constructed with null.
		return version;
	}
}
