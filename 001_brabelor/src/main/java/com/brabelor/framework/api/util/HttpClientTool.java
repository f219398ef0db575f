/*
 * Sends a single HTTP GET with a fresh default Apache HttpClient and returns the body decoded as
 * UTF-8. The response and the client are both closed before returning.
 */
package com.brabelor.framework.api.util;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 请求工具（Apache HttpClient）
 */
public class HttpClientTool {

	/**
	 * 发送 GET 请求，以 UTF-8 返回响应内容。
	 * 
	 * @param url 请求地址
	 * @return 响应内容
	 */
	public static String sendGet(String url) throws IOException {
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			CloseableHttpResponse response = client.execute(new HttpGet(url));
			try {
				// A response with no entity yields the empty string rather than null. The status
				// code is not checked, so error pages are returned like any other body.
				return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			} finally {
				response.close();
			}
		} finally {
			client.close();
		}
	}
}
