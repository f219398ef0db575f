/*
 * Session wrapper that only carries the UCOSESSIONID request header as its id; attribute reads
 * return null and writes do nothing.
 */
package com.brabelor.framework.api.context;

import javax.servlet.http.HttpServletRequest;

/**
 * 功能说明:对接uco的session对象
 */
public class UCOSession {
	public Object getAttribute(String name, Class<?> attributeClass) {
		return null;
	}

	public void invalidate() {
	}

	public static UCOSession getInstance(HttpServletRequest request) {
		UCOSession session = new UCOSession();
		// getHeader returns null when the header is absent, so the id can become null instead of
		// the default empty string.
		session.setId(request.getHeader("UCOSESSIONID"));
		return session;
	}

	public void setAttribute(String name, Object value) {
	}

	public void removeAttribute(String name) {
	}
	
	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
