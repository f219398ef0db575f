/*
 * Calls a SOAP operation dynamically from a WSDL URL through Apache CXF, using a fresh client for
 * each call. The Object[] methods build the client, apply an optional receive timeout, invoke, map
 * failures to ControlException and destroy the client. The String-argument overloads first check
 * an enable flag, then wrap the single argument in an array and delegate to those methods. Results
 * are reduced to the first returned element as a string, or to null.
 */
package com.brabelor.framework.protocol.webService;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.control.ControlException;
import com.brabelor.framework.api.util.StringUtil;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.apache.cxf.BusFactory;
import org.apache.cxf.common.util.Compiler;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transport.http.HTTPException;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

public class WebServiceFactory {
	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * JaxWsDynamicClientFactory.newInstance() as it is, but the classes generated from the WSDL are
	 * compiled for 1.8: CXF 3.0 asks for 1.6, which javac no longer takes since Java 12.
	 */
	private static JaxWsDynamicClientFactory newClientFactory() {
		return new JaxWsDynamicClientFactory(BusFactory.getThreadDefaultBus()) {
			@Override
			protected boolean compileJavaSrc(String classPath, List<File> srcList, String dest) {
				Compiler javaCompiler = new Compiler();
				javaCompiler.setClassPath(classPath);
				javaCompiler.setOutputDir(dest);
				javaCompiler.setTarget("1.8");
				return javaCompiler.compileFiles(srcList);
			}
		};
	}

	public String invoke(String url, Object[] args, String method, String timeout) throws Exception {
		Object[] result = invokeForObject(url, args, method, timeout);
		// Only the first element counts: {"OK", 5} gives "OK". A null or empty array gives null,
		// while a null first element becomes the string "null" through String.valueOf(Object).
		return result != null && result.length > 0 ? String.valueOf(result[0]) : null;
	}

	public Object[] invokeForObject(String url, Object[] args, String method, String timeout)
			throws Exception {
		Object[] result = null;
		JaxWsDynamicClientFactory clientFactory = newClientFactory();
		// createClient reads the WSDL at url and compiles classes for it on every call. Its
		// failures escape before the try, so the error mapping below does not apply to them.
		org.apache.cxf.endpoint.Client client = clientFactory.createClient(url);
		// A null or empty timeout keeps the conduit's default policy. Otherwise the value is
		// parsed as milliseconds, so "30000" waits 30 s for a response, and non-numeric text
		// throws NumberFormatException outside the mapping below.
		if (!StringUtil.IsNullOrEmpty(timeout)) {
			HTTPConduit http = (HTTPConduit) client.getConduit();
			HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
			httpClientPolicy.setReceiveTimeout(Long.parseLong(timeout));
			httpClientPolicy.setAllowChunking(false);
			http.setClient(httpClientPolicy);
		}
		try {
			result = client.invoke(method, args);
		} catch (Exception ex) {
			// Only the cause is tested, not ex itself. A cause of SocketTimeoutException,
			// HTTPException or XMLStreamException maps to a fixed message, and anything else,
			// including a null cause, passes on ex's own message.
			Throwable throwable = ex.getCause();
			if (throwable instanceof SocketTimeoutException) {
				throw new ControlException("响应超时!");
			}else if(throwable instanceof HTTPException){
				throw new ControlException("地址无效!");
			}else if(throwable instanceof XMLStreamException){
				throw new ControlException("连接超时!");
			}else{
				throw new ControlException(ex.getMessage());
			}
		} finally {
			// Runs on both success and failure, so the per-call client is released before the
			// result returns or the ControlException escapes.
			client.destroy();
		}
		return result;
	}

	public String invoke(String url, Object[] args, String method, String timeout, String showLog)
			throws Exception {
		Object[] result = null;
		JaxWsDynamicClientFactory clientFactory = newClientFactory();
		org.apache.cxf.endpoint.Client client = clientFactory.createClient(url);
		if (!StringUtil.IsNullOrEmpty(timeout)) {
			HTTPConduit http = (HTTPConduit) client.getConduit();
			HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
			httpClientPolicy.setReceiveTimeout(Long.parseLong(timeout));
			httpClientPolicy.setAllowChunking(false);
			http.setClient(httpClientPolicy);
		}
		try {
			result = client.invoke(method, args);
			// Logging is skipped only when showLog is "false" in any letter case; null or any
			// other value logs the first result element.
			if (showLog == null || !showLog.equalsIgnoreCase("false")) {
				logger.log("调用外部Webservice返回结果：" + (result != null && result.length > 0 ? String.valueOf(result[0]) : null));
			}
		} catch (Exception ex) {
			Throwable throwable = ex.getCause();
			if (throwable instanceof SocketTimeoutException) {
				throw new ControlException("响应超时!");
			}else if(throwable instanceof HTTPException){
				throw new ControlException("地址无效!");
			}else if(throwable instanceof XMLStreamException){
				throw new ControlException("连接超时!");
			}else{
				throw new ControlException(ex.getMessage());
			}
		} finally {
			client.destroy();
		}
		// As in the four-argument invoke, a null or empty result gives null.
		return result != null && result.length > 0 ? String.valueOf(result[0]) : null;
	}

	public String invoke(String url, String arg, String method, String timeout) throws Exception {
		return invoke(url, arg, method, timeout, true);
	}

	public String invoke(String url, String arg, String method, String timeout, boolean enable) throws Exception {
		// A disabled service never reaches the network. It logs a warning and returns null, the
		// same value an empty result gives.
		if (!enable) {
			logger.warn("外部服务接口未启用！");
			return null;
		}
		Object[] args = { arg };
		return invoke(url, args, method, timeout);
	}

	public String invoke(String url, String arg, String method, String timeout, boolean enable, String showLog)
			throws Exception {
		if (!enable) {
			logger.warn("外部服务接口未启用！");
			return null;
		}
		Object[] args = { arg };
		return invoke(url, args, method, timeout, showLog);
	}
}
