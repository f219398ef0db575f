/*
 * Immutable wrapper around a response body; only code in this package can create one.
 */
package com.brabelor.framework.protocol.http;

/**
 * HTTP 响应：响应内容文本。
 */
public class HttpResponse {

	private final String content;

	HttpResponse(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
