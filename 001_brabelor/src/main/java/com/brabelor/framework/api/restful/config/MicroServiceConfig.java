/*
 * Holds three boolean switches, restful, shell and stream, each false until set. The shown code
 * only stores and returns them.
 */
package com.brabelor.framework.api.restful.config;

public class MicroServiceConfig {

	private boolean restful;

	private boolean shell;

	private boolean stream;

	public boolean isShell() {
		return shell;
	}

	public void setShell(boolean shell) {
		this.shell = shell;
	}

	public boolean isRestful() {
		return restful;
	}

	public void setRestful(boolean restful) {
		this.restful = restful;
	}

	public boolean isStream() {
		return stream;
	}

	public void setStream(boolean stream) {
		this.stream = stream;
	}



}
