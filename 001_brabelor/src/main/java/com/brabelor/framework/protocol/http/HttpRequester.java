/*
 * Sends POST requests with Apache HttpClient in three body forms: plain text, UTF-8 bytes as an
 * octet stream, or a URL-encoded form. All three go through execute, which applies an optional
 * timeout, adds the call-chain headers when both ids are present and injects the current tracing
 * span when tracing is on. A fresh client is opened and closed for every request, and the whole
 * body is read as UTF-8. A response with the error header becomes a TransferException built from
 * the compressed error JSON in the body.
 */
package com.brabelor.framework.protocol.http;

import com.brabelor.framework.api.exception.pojo.TransferErrorMessage;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssCons;
import com.brabelor.framework.exception.TransferException;
import com.brabelor.fomp.trace.context.TraceApplicationContext;
import com.brabelor.fomp.trace.context.TraceApplicationStart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import brave.Span;
import brave.Tracing;

/**
 * HTTP 请求发送器（Apache HttpClient），以 POST 调用各应用的 servlet，请求与响应均为 UTF-8。
 * <p>
 * 服务端出错时在响应头 A401 中标记，响应内容为压缩后的 TransferErrorMessage JSON，
 * 此时解压、解析并抛出带有服务端异常信息和堆栈的 TransferException。
 * 调用跟踪开启时，请求头带上当前span的追踪信息。
 */
public class HttpRequester {

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * 调用链的根节点 id 与父节点 id，随请求头传给被调服务
	 */
	private String rootId;
	private String parentId;

	/**
	 * Without ids, no call-chain headers are sent.
	 */
	public HttpRequester() {
	}

	/**
	 * @param rootId 调用链根节点 id
	 * @param parentId 调用链父节点 id（即调用方节点 id）
	 */
	public HttpRequester(String rootId, String parentId) {
		this.rootId = rootId;
		this.parentId = parentId;
	}

	/**
	 * 以请求体发送字符串，不设超时。
	 */
	public HttpResponse send(String param, String url) throws IOException {
		return send(param, url, 0);
	}

	/**
	 * 以请求体发送字符串。
	 * 
	 * @param timeout 连接与读取超时（毫秒），0 为不超时
	 */
	public HttpResponse send(String param, String url, int timeout) throws IOException {
		HttpPost post = new HttpPost(url);
		// The content type string, including its charset, decides how param is turned into bytes.
		post.setEntity(new StringEntity(param, ContentType.parse(YssCons.CONTENT_TEXT)));
		return execute(post, timeout);
	}

	/**
	 * 以字节流（UTF-8 编码）发送字符串，不设超时。
	 */
	public HttpResponse sendByte(String param, String url) throws IOException {
		HttpPost post = new HttpPost(url);
		// The bytes are UTF-8, whatever charset the receiver might assume.
		post.setEntity(new ByteArrayEntity(param.getBytes(DEFAULT_CHARSET), ContentType.APPLICATION_OCTET_STREAM));
		return execute(post, 0);
	}

	/**
	 * 以表单参数发送，不设超时。
	 */
	public HttpResponse sendPost(String url, Map<String, String> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Pairs follow the map's iteration order, so a HashMap gives no fixed parameter order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, DEFAULT_CHARSET));
		return execute(post, 0);
	}

	private HttpResponse execute(HttpPost post, int timeout) throws IOException {
		// A timeout of 0 or less keeps HttpClient's defaults; 5000 sets both the connect and read
		// timeouts to five seconds.
		if (timeout > 0) {
			post.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
		}
		// Both ids must be present; if only one is set, neither header is sent.
		if (rootId != null && parentId != null) {
			post.setHeader("rootId", rootId);
			post.setHeader("parentId", parentId);
		}
		// 调用跟踪开启时，当前span的追踪信息随请求头传给对方（对方的TracingFilter接续）
		if (TraceApplicationStart.START) {
			Tracing tracing = TraceApplicationContext.getBean(Tracing.class);
			Span span = tracing.tracer().currentSpan();
			if (span != null) {
				tracing.propagation().<HttpPost>injector(HttpPost::setHeader).inject(span.context(), post);
			}
		}
		// A new client per call means connections are not reused across calls.
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			CloseableHttpResponse response = client.execute(post);
			try {
				// A response without an entity gives empty content instead of null.
				String content = response.getEntity() == null ? ""
						: EntityUtils.toString(response.getEntity(), DEFAULT_CHARSET);
				// The body is read before the header check because, on error, it holds the
				// compressed error description.
				if (response.containsHeader(YssCons.ERROR_TO_CLIENT)) {
					throw toTransferException(post.getURI().toString(), content);
				}
				return new HttpResponse(content);
			} finally {
				// Closing in finally also releases the connection when the TransferException is
				// thrown.
				response.close();
			}
		} finally {
			client.close();
		}
	}

	/**
	 * 把服务端返回的出错信息转为异常；内容无法解析时以原文作为异常信息。
	 */
	private TransferException toTransferException(String url, String content) {
		TransferException ex = new TransferException("请求Url：" + url + " 服务端处理出错");
		try {
			// The content is decompressed and then mapped; if either step fails, the fallback
			// below is used.
			TransferErrorMessage errorMessage = JsonUtil.toBean(StringUtil.uncompress(content), TransferErrorMessage.class);
			ex.build(errorMessage);
		} catch (Exception e) {
			// The fallback keeps the raw content in the message and the parse failure as the
			// cause.
			ex = new TransferException("请求Url：" + url + " 服务端处理出错：" + content, e);
		}
		return ex;
	}
}
