/*
 * Publishes CXF SOAP endpoints from interface and implementation pairs and records them per
 * application code. Each endpoint's address is derived from the interface name. Each gets the
 * receive interceptor on input and the send interceptor on output, both at PRE_STREAM. A single
 * shared instance is handed out by getInstance, and the record map is static. main shows a dynamic
 * client calling a published service with client interceptors, timeouts and error mapping.
 */
package com.brabelor.framework.api.webservice.outside;

import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.webservice.interceptor.ClientInInterceptor;
import com.brabelor.framework.api.webservice.interceptor.ClientOutInterceptor;
import com.brabelor.framework.api.webservice.interceptor.WebserviceReceiveInterceptor;
import com.brabelor.framework.api.webservice.interceptor.WebserviceSendInterceptor;
import com.brabelor.framework.util.validate.PreventInjectionUtility;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.stream.XMLStreamException;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transport.http.HTTPException;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

/**
 * <pre>
 * Description: CXF webservice 服务发布
 * </pre>
 *
 */
public class CXFWebserviceFactory {

	/**
	 * key应用编码,value-插件应用下面发布的webservice服务
	 */
	private static Map<String, List<ServerFactoryBean>> serverFactoryBeanMap =new HashMap<String, List<ServerFactoryBean>>();

	/**
	 * Created lazily by getInstance; both the synchronized method and the inner class lock keep it
	 * to one instance.
	 */
	private static CXFWebserviceFactory instance = null;

	public synchronized static CXFWebserviceFactory getInstance() {
		if (instance == null) {
			synchronized (CXFWebserviceFactory.class) {
				if(instance == null){
					instance = new CXFWebserviceFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * 发布服务
	 * @param appCode 应用编码
	 * @param interfaceClass 接口类，需要暴露出去的服务接口
	 * @param serviceClass 实现类
	 */
	public void publishService(String appCode,Class<?> interfaceClass, Object serviceClass) {

		ServerFactoryBean serverFactory = new ServerFactoryBean();

		serverFactory.setServiceClass(interfaceClass); // 设置SEI类
		// Dots become slashes, so com.a.IFoo is published at "/com/a/IFoo"; two services with the
		// same interface name get the same address.
		serverFactory.setAddress("/" + interfaceClass.getName().replaceAll("\\.", "/"));
		serverFactory.setServiceBean(serviceClass);
		// The receive interceptor handles requests and WebserviceSendInterceptor handles replies,
		// the latter at PRE_STREAM so it can swap the output stream.
		serverFactory.getInInterceptors().add(new WebserviceReceiveInterceptor(Phase.PRE_STREAM));// 入拦截器
		serverFactory.getOutInterceptors().add(new WebserviceSendInterceptor(Phase.PRE_STREAM));// 出拦截器
		// create publishes the endpoint before it is recorded, so a failure here leaves the map
		// unchanged.
		serverFactory.create();
		
		List<ServerFactoryBean> list=null;
		
		// Services for one application code share one list, in publish order.
		if(serverFactoryBeanMap.containsKey(appCode)){
			list=serverFactoryBeanMap.get(appCode);
			list.add(serverFactory);
		} else {
			list=new ArrayList<ServerFactoryBean>();
			list.add(serverFactory);
			serverFactoryBeanMap.put(appCode, list);
		}
		
	}
	
	/**
	 * 返回现在系统已经发布了的服务列表
	 * @return
	 */
	public Map<String, List<ServerFactoryBean>> getServerFactoryBeanMap(){
		// Returns the static map itself, so a caller's changes affect the factory's record.
		return serverFactoryBeanMap;
	}

	/**
	 * 作为客户端调用服务端webservice
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Sample client: builds a proxy from the WSDL at runtime and calls the "query" operation
		// with one string argument.
		String testUrl="http://localhost:8083/YSSUCOBRIDGE/ws/com/brabelor/fast/atomicdata/support/user/service/IUserMgrService?wsdl";
		JaxWsDynamicClientFactory clientFactory = JaxWsDynamicClientFactory.newInstance();
		Client client = clientFactory.createClient(testUrl);
		HTTPConduit http = (HTTPConduit) client.getConduit();
		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
		// Connect times out after 5000 ms and the response after 100000 ms; chunking is off, so
		// requests are sent with a fixed length.
		httpClientPolicy.setConnectionTimeout(5000);
		httpClientPolicy.setReceiveTimeout(100000);
		httpClientPolicy.setAllowChunking(false);
		http.setClient(httpClientPolicy);
	 
		client.getOutInterceptors().add(new ClientOutInterceptor(Phase.PRE_STREAM));
		client.getInInterceptors().add(new ClientInInterceptor(Phase.PRE_STREAM));

		try {
			Object[] objs = client.invoke("query", new Object[] { "ht" });

			if (objs != null && objs.length > 0) {
				Object o = objs[0];
			}
		} catch (Exception ex) {
			// The cause's type picks the message, and any other cause rethrows the outer message.
			Throwable throwable = ex.getCause();
			if (throwable instanceof SocketTimeoutException) {
				throw new Exception("响应超时!");
			} else if (throwable instanceof HTTPException) { 
				throw new Exception("地址无效!");
			} else if (throwable instanceof XMLStreamException) {
				throw new Exception("连接超时!");
			} else {
				throw new Exception(ex.getMessage());
			}

		} finally {
			// Runs on success and failure alike, releasing the client and its HTTP conduit.
			client.destroy();
			http.close();
		}
	
	}
	
	/**
	 * 唯一临时文件路径
	 * @return
	 */
	private synchronized static File getUniqueDIR() {
		// A random UUID without hyphens is 32 hex characters; it is appended to the temp
		// directory, cleaned by pathManipulation and created with any missing parents.
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.replace("-", "");
		String dir = new FileStorePathUtil().getFastTempDir() + uuid;
		dir = PreventInjectionUtility.pathManipulation(dir);
		File file = new File(dir);
		file.mkdirs();
		return file;
	}
}
